/* Stand-in for the Tencent Cloud flash speech-recognition SDK: describes the voiced parts of a local WAV file. */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import wav.Wav;

/** Voiced segments are runs of 50 ms frames louder than -40 dBFS, with gaps up to 200 ms bridged. */
public class QCloudFlashRecognizer {

    private static final int FRAME_MS = 50;
    private static final int MAX_GAP_FRAMES = 4;
    private static final double THRESHOLD = 32768 * Math.pow(10, -40 / 20.0);

    private volatile QCloudFlashRecognizerListener callback;

    /**
     * The credentials are ignored and no request leaves the device, while the Tencent Cloud SDK
     * uses them to sign calls to its recognition service.
     */
    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    public void recognize(QCloudFlashRecognitionParams params) {
        new Thread(() -> {
            try {
                String result = analyse(params);
                post(() -> callback.recognizeResult(this, result, null));
            } catch (Exception e) {
                post(() -> callback.recognizeResult(this, null, e));
            }
        }, "QCloudFlashRecognizer").start();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Unlike the Tencent service, which transcribes speech from several audio formats, this
     * accepts only WAV, and its text lists voiced segments with their times and average level
     * instead of words.
     */
    private static String analyse(QCloudFlashRecognitionParams params) throws IOException {
        if (!"wav".equalsIgnoreCase(params.voiceFormat)) {
            throw new IllegalArgumentException("unsupported voice format " + params.voiceFormat + ", only wav");
        }
        Wav wav = Wav.read(new File(params.path));
        long durationMs = wav.samples.length / wav.channels * 1000L / wav.sampleRate;
        int frameLength = wav.sampleRate * FRAME_MS / 1000 * wav.channels;
        double[] rms = new double[(wav.samples.length + frameLength - 1) / frameLength];
        for (int frame = 0; frame < rms.length; frame++) {
            int from = frame * frameLength;
            int to = Math.min(wav.samples.length, from + frameLength);
            for (int i = from; i < to; i++) {
                rms[frame] += (double) wav.samples[i] * wav.samples[i];
            }
            rms[frame] = Math.sqrt(rms[frame] / (to - from));
        }
        StringBuilder text = new StringBuilder();
        int segments = 0;
        for (int first = 0; first < rms.length; first++) {
            if (rms[first] <= THRESHOLD) {
                continue;
            }
            int last = first;
            int voiced = 0;
            double sum = 0;
            for (int frame = first; frame < rms.length && frame - last - 1 <= MAX_GAP_FRAMES; frame++) {
                if (rms[frame] > THRESHOLD) {
                    last = frame;
                    voiced++;
                    sum += rms[frame];
                }
            }
            long toMs = Math.min(durationMs, (last + 1L) * FRAME_MS);
            long db = Math.round(20 * Math.log10(sum / voiced / 32768));
            text.append(String.format(Locale.ROOT, "语音片段%d：%.1f秒至%.1f秒，平均音量%ddB。",
                    ++segments, first * FRAME_MS / 1000.0, toMs / 1000.0, db));
            first = last;
        }
        JsonObject json = new JsonObject();
        json.addProperty("code", 0);
        json.addProperty("message", segments == 0 ? "未识别到语音" : "success");
        JsonArray results = new JsonArray();
        if (segments > 0) {
            JsonObject result = new JsonObject();
            result.addProperty("text", text.toString());
            results.add(result);
        }
        json.add("flash_result", results);
        return json.toString();
    }
}
