/* Replacement for the com.maple.recorder library: records a WAV file. */
package com.maple.recorder.recording;

import android.util.Log;

import java.io.File;

import wav.WavRecorder;

public final class MsRecorder {

    private MsRecorder() {
    }

    public static Recorder wav(File file, AudioRecordConfig config, PullTransport pullTransport) {
        return new Recorder() {
            private WavRecorder current;

            @Override
            public synchronized void startRecording() {
                if (current != null) {
                    return;
                }
                try {
                    current = new WavRecorder(file, config.audioSource, config.sampleRateInHz,
                            config.channelConfig, (chunk, length) ->
                                    pullTransport.listener().onAudioChunkPulled(new AudioChunk(chunk, length)));
                } catch (RuntimeException e) {
                    Log.e("MsRecorder", "cannot start recording into " + file, e);
                }
            }

            @Override
            public synchronized void stopRecording() {
                if (current != null) {
                    current.stop();
                    current = null;
                }
            }
        };
    }
}
