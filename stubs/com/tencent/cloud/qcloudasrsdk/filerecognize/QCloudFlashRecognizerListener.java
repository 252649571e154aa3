/* Stand-in for the Tencent Cloud flash speech-recognition SDK (com.tencent.cloud.qcloudasrsdk, not served by any registry here): no cloud call; it reads the local WAV file and answers in the service JSON format with a description of the voiced segments it finds. */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

/** Receives the recognition result on the main thread. */
public interface QCloudFlashRecognizerListener {

    /**
     * @param result    the service JSON, or null on failure
     * @param exception the failure, or null on success
     */
    void recognizeResult(QCloudFlashRecognizer qCloudFlashRecognizer, String result, Exception exception);
}
