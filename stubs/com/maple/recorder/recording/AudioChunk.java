/* Replacement for the com.maple.recorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file. */
package com.maple.recorder.recording;

/** The 16-bit samples of one chunk pulled from the microphone. */
public class AudioChunk {

    private final short[] data;

    /** Wraps the first {@code length} samples of {@code data} (copied). */
    public AudioChunk(short[] data, int length) {
        this.data = java.util.Arrays.copyOf(data, length);
    }

    /** The samples of this chunk. */
    public short[] toShorts() {
        return data;
    }
}
