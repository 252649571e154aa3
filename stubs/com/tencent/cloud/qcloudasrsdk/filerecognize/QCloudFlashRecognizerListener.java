/* Stand-in for the Tencent Cloud flash speech-recognition SDK: the result callback. */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

public interface QCloudFlashRecognizerListener {

    /** Either the service JSON or the exception is null. */
    void recognizeResult(QCloudFlashRecognizer qCloudFlashRecognizer, String result, Exception exception);
}
