/* Replacement for the com.maple.recorder library: passes the recorded chunks to a listener. */
package com.maple.recorder.recording;

public interface PullTransport {

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    OnAudioChunkPulledListener listener();

    class Default implements PullTransport {

        private OnAudioChunkPulledListener listener = audioChunk -> { };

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
