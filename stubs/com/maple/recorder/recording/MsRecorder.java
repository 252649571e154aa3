/* Replacement for the com.maple.recorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file. */
package com.maple.recorder.recording;

import android.util.Log;

import java.io.File;

import wav.WavRecorder;

/** Factory for recorders. */
public final class MsRecorder {

    private MsRecorder() {
    }

    /** A recorder writing 16-bit PCM WAV to {@code file}; each take overwrites the file. */
    public static Recorder wav(File file, AudioRecordConfig config, PullTransport pullTransport) {
        return new WavFileRecorder(file, config, pullTransport);
    }

    private static final class WavFileRecorder implements Recorder {

        private static final String TAG = "MsRecorder";

        private final File file;
        private final AudioRecordConfig config;
        private final PullTransport transport;
        private WavRecorder current;

        WavFileRecorder(File file, AudioRecordConfig config, PullTransport transport) {
            this.file = file;
            this.config = config == null ? new AudioRecordConfig() : config;
            this.transport = transport;
        }

        @Override
        public synchronized void startRecording() {
            if (current != null) {
                return;
            }
            WavRecorder r = new WavRecorder(file, config.getAudioSource(), config.getSampleRateInHz(),
                    config.getChannelConfig(), config.getAudioFormat());
            try {
                r.start((chunk, length) -> {
                    PullTransport.OnAudioChunkPulledListener l = transport == null ? null : transport.listener();
                    if (l != null) {
                        l.onAudioChunkPulled(new AudioChunk(chunk, length));
                    }
                });
            } catch (IllegalStateException e) {
                Log.e(TAG, "cannot start recording into " + file, e);
                return;
            }
            current = r;
        }

        @Override
        public synchronized void stopRecording() {
            WavRecorder r = current;
            current = null;
            if (r != null && !r.stop()) {
                Log.e(TAG, "cannot write " + file);
            }
        }
    }
}
