/* Replacement for the tech.oom.idealrecorder library (not served by any registry here): records 16-bit PCM through android.media.AudioRecord into a WAV file and reports its status on the main thread. */
package tech.oom.idealrecorder;

/** Recording status callbacks, all delivered on the main thread. */
public interface StatusListener {

    /** Recording has started. */
    void onStartRecording();

    /** Recording has stopped (by stop() or because the max record time elapsed). */
    void onStopRecording();

    /** The WAV file could not be written (or recording could not start). */
    void onFileSaveFailed(String error);

    /** The WAV file was written to {@code fileUri} (the record file path). */
    void onFileSaveSuccess(String fileUri);
}
