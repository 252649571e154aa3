/* Replacement for the tech.oom.idealrecorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file and reports its status on the main thread. */
package tech.oom.idealrecorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

import wav.WavRecorder;

/**
 * Singleton recorder: {@link #start()} records into the file set with
 * {@link #setRecordFilePath(String)}, {@link #stop()} ends the take; the WAV file is written off
 * the main thread and the {@link StatusListener} is called on the main thread.
 */
public final class IdealRecorder {

    private static final String TAG = "IdealRecorder";
    private static final IdealRecorder INSTANCE = new IdealRecorder();

    /** Microphone settings. */
    public static class RecordConfig {

        private final int audioSource;
        private final int sampleRate;
        private final int channelConfig;
        private final int audioFormat;

        public RecordConfig(int audioSource, int sampleRate, int channelConfig, int audioFormat) {
            this.audioSource = audioSource;
            this.sampleRate = sampleRate;
            this.channelConfig = channelConfig;
            this.audioFormat = audioFormat;
        }

        public int getAudioSource() {
            return audioSource;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public int getChannelConfig() {
            return channelConfig;
        }

        public int getAudioFormat() {
            return audioFormat;
        }
    }

    /** One take: its recorder and the settings captured at start. */
    private static final class Session {
        final WavRecorder recorder;
        final String path;
        final StatusListener listener;

        Session(WavRecorder recorder, String path, StatusListener listener) {
            this.recorder = recorder;
            this.path = path;
            this.listener = listener;
        }
    }

    private String recordFilePath;
    private RecordConfig recordConfig = new RecordConfig(MediaRecorder.AudioSource.MIC, 16000,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private int maxRecordTime = 6000;
    private int volumeInterval = 200;
    private StatusListener statusListener;

    private Session session;
    private Thread finisher;

    private IdealRecorder() {
    }

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    /** The WAV file the next take is written to. */
    public synchronized void setRecordFilePath(String path) {
        this.recordFilePath = path;
    }

    public synchronized IdealRecorder setRecordConfig(RecordConfig config) {
        if (config != null) {
            this.recordConfig = config;
        }
        return this;
    }

    /** Longest take in milliseconds; the take stops by itself after that much audio. */
    public synchronized IdealRecorder setMaxRecordTime(int maxRecordTimeMs) {
        this.maxRecordTime = maxRecordTimeMs;
        return this;
    }

    /** Stored only: this listener interface has no volume callback. */
    public synchronized IdealRecorder setVolumeInterval(int intervalMs) {
        this.volumeInterval = intervalMs;
        return this;
    }

    public synchronized void setStatusListener(StatusListener listener) {
        this.statusListener = listener;
    }

    /** Starts a take; ignored while recording. Failure to start is reported via onFileSaveFailed. */
    public synchronized void start() {
        if (session != null) {
            return;
        }
        // Let a previous take finish writing and release the microphone first.
        joinFinisher();
        final StatusListener listener = statusListener;
        final String path = recordFilePath;
        if (path == null || path.isEmpty()) {
            post(listener, l -> l.onFileSaveFailed("no record file path set"));
            return;
        }
        final RecordConfig cfg = recordConfig;
        final long maxSamples = maxRecordTime <= 0 ? Long.MAX_VALUE
                : (long) maxRecordTime * cfg.getSampleRate() / 1000L
                        * (cfg.getChannelConfig() == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
        final WavRecorder rec;
        try {
            rec = new WavRecorder(new File(path), cfg.getAudioSource(), cfg.getSampleRate(),
                    cfg.getChannelConfig(), cfg.getAudioFormat());
        } catch (IllegalArgumentException e) {
            post(listener, l -> l.onFileSaveFailed(e.getMessage()));
            return;
        }
        final Session s = new Session(rec, path, listener);
        final long[] count = {0};
        try {
            // Runs on the recording thread, which must not take this object's lock (stop joins it).
            rec.start((chunk, length) -> {
                if (count[0] < maxSamples) {
                    count[0] += length;
                    if (count[0] >= maxSamples) {
                        new Handler(Looper.getMainLooper()).post(() -> stopSession(s));
                    }
                }
            });
        } catch (IllegalStateException e) {
            Log.e(TAG, "cannot start recording", e);
            post(listener, l -> l.onFileSaveFailed(e.getMessage()));
            return;
        }
        session = s;
        post(listener, StatusListener::onStartRecording);
    }

    /** Stops the current take; does nothing when not recording. Returns at once. */
    public synchronized void stop() {
        if (session != null) {
            stopSession(session);
        }
    }

    private synchronized void stopSession(Session s) {
        if (session != s) {
            return;
        }
        session = null;
        finisher = new Thread(() -> {
            boolean ok = s.recorder.stop();
            post(s.listener, l -> {
                l.onStopRecording();
                if (ok) {
                    l.onFileSaveSuccess(s.path);
                } else {
                    l.onFileSaveFailed("cannot write the record file " + s.path);
                }
            });
        }, "IdealRecorder-finish");
        finisher.start();
    }

    private void joinFinisher() {
        Thread t = finisher;
        if (t == null) {
            return;
        }
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        finisher = null;
    }

    private interface Call {
        void run(StatusListener l);
    }

    private void post(StatusListener listener, Call call) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> call.run(listener));
        }
    }
}
