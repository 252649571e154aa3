/* Replacement for the com.maple.recorder library: one chunk of recorded samples. */
package com.maple.recorder.recording;

import java.util.Arrays;

public class AudioChunk {

    private final short[] data;

    public AudioChunk(short[] data, int length) {
        this.data = Arrays.copyOf(data, length);
    }

    public short[] toShorts() {
        return data;
    }
}
