/* Replacement for the com.maple.recorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file. */
package com.maple.recorder.recording;

/** A sound recorder that can be started and stopped repeatedly; each take overwrites its file. */
public interface Recorder {
    /** Starts a new take (ignored while already recording). */
    void startRecording();

    /** Stops the current take and writes the file (ignored when not recording). */
    void stopRecording();
}
