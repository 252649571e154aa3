/* Stand-in for the Tencent Cloud flash speech-recognition SDK: the request. */
package com.tencent.cloud.qcloudasrsdk.filerecognize.param;

public class QCloudFlashRecognitionParams {

    public String path;
    public String voiceFormat;

    public static QCloudFlashRecognitionParams defaultRequestParams() {
        QCloudFlashRecognitionParams params = new QCloudFlashRecognitionParams();
        params.voiceFormat = "wav";
        return params;
    }
}
