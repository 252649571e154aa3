/* Replacement for the com.maple.recorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file. */
package com.maple.recorder.recording;

/** Hands the chunks read from the microphone to a listener. */
public interface PullTransport {

    /** Called on the recording thread for every chunk read. */
    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /** The listener chunks go to, or null. */
    OnAudioChunkPulledListener listener();

    /** Plain transport: passes each chunk to its listener, if any. */
    class Default implements PullTransport {

        private volatile OnAudioChunkPulledListener listener;

        public Default() {
        }

        public Default setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public OnAudioChunkPulledListener listener() {
            return listener;
        }
    }
}
