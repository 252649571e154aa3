/* Replacement for the tech.oom.idealrecorder library: records a WAV file, reporting on the main thread. */
package tech.oom.idealrecorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import wav.WavRecorder;

public final class IdealRecorder {

    private static final IdealRecorder INSTANCE = new IdealRecorder();

    /** Audio is always recorded as 16-bit PCM. */
    public static class RecordConfig {

        final int audioSource;
        final int sampleRate;
        final int channelConfig;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
        }
    }

    private String recordFilePath;
    private RecordConfig recordConfig = new RecordConfig(MediaRecorder.AudioSource.MIC, 16000,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private StatusListener statusListener;
    /** Ends the current take once started: stops recording, writes the file and reports. */
    private Thread current;

    private IdealRecorder() {
    }

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void setRecordFilePath(String path) {
        recordFilePath = path;
    }

    public synchronized IdealRecorder setRecordConfig(RecordConfig config) {
        recordConfig = config;
        return this;
    }

    /** Ignored: the app sets no limit. */
    public IdealRecorder setMaxRecordTime(int maxRecordTimeMs) {
        return this;
    }

    /** Ignored: StatusListener has no volume callback. */
    public IdealRecorder setVolumeInterval(int intervalMs) {
        return this;
    }

    public synchronized void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public synchronized void start() {
        if (current != null) {
            return;
        }
        StatusListener listener = statusListener;
        String path = recordFilePath;
        try {
            WavRecorder recorder = new WavRecorder(new File(path), recordConfig.audioSource,
                    recordConfig.sampleRate, recordConfig.channelConfig, (chunk, length) -> { });
            Thread ending = new Thread(() -> {
                boolean saved = recorder.stop();
                post(() -> {
                    listener.onStopRecording();
                    if (saved) {
                        listener.onFileSaveSuccess(path);
                    } else {
                        listener.onFileSaveFailed("cannot write the record file " + path);
                    }
                });
            }, "IdealRecorder");
            current = ending;
        } catch (RuntimeException e) {
            // A recorder that cannot start is reported through onFileSaveFailed, because
            // StatusListener here has no onRecordError callback as the library's does.
            post(() -> listener.onFileSaveFailed(e.toString()));
            return;
        }
        post(listener::onStartRecording);
    }

    public synchronized void stop() {
        if (current != null) {
            current.start();
            current = null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
