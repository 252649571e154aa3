/* Stand-in for the Tencent Cloud flash speech-recognition SDK (com.tencent.cloud.qcloudasrsdk, not served by any registry here): no cloud call; it reads the local WAV file and answers in the service JSON format with a description of the voiced segments it finds. */
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

/** Request parameters: the local audio file and its format. */
public class QCloudFlashRecognitionParams {

    /** Local path of the audio file. */
    public String path;

    /** Audio format of the file, e.g. "wav". */
    public String voiceFormat;

    public QCloudFlashRecognitionParams() {
    }

    /** New parameters with no path and format "wav". */
    public static QCloudFlashRecognitionParams defaultRequestParams() {
        QCloudFlashRecognitionParams p = new QCloudFlashRecognitionParams();
        p.voiceFormat = "wav";
        return p;
    }
}
