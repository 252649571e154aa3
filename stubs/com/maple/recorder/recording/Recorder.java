/* Replacement for the com.maple.recorder library: a recorder. */
package com.maple.recorder.recording;

public interface Recorder {

    void startRecording();

    void stopRecording();
}
