/* Replacement for the tech.oom.idealrecorder library: the recording callbacks. */
package tech.oom.idealrecorder;

public interface StatusListener {

    void onStartRecording();

    void onStopRecording();

    void onFileSaveFailed(String error);

    void onFileSaveSuccess(String fileUri);
}
