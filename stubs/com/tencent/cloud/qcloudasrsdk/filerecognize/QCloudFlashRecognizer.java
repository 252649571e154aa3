/* Stand-in for the Tencent Cloud flash speech-recognition SDK (com.tencent.cloud.qcloudasrsdk, not served by any registry here): no cloud call; it reads the local WAV file and answers in the service JSON format with a description of the voiced segments it finds. */
package com.tencent.cloud.qcloudasrsdk.filerecognize;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.cloud.qcloudasrsdk.filerecognize.param.QCloudFlashRecognitionParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import wav.Wav;

/**
 * Local stand-in for the flash recognizer. {@link #recognize} reads the WAV file on a background
 * thread, finds the voiced segments (50 ms frames louder than {@value #THRESHOLD_DB} dBFS, gaps
 * up to 200 ms bridged) and answers on the main thread with a flash-format JSON whose text
 * describes each segment, e.g. "语音片段1：0.0秒至1.2秒，平均音量-12dB。".
 */
public class QCloudFlashRecognizer {

    private static final int FRAME_MS = 50;
    private static final int MAX_GAP_FRAMES = 4;
    private static final double THRESHOLD_DB = -40.0;

    private final String appId;
    private final String secretId;
    private final String secretKey;
    private volatile QCloudFlashRecognizerListener callback;

    public QCloudFlashRecognizer(String appId, String secretId, String secretKey) {
        this.appId = appId;
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    public void setCallback(QCloudFlashRecognizerListener callback) {
        this.callback = callback;
    }

    /** Recognizes the file of {@code params} in the background; the result goes to the callback on the main thread. */
    public void recognize(QCloudFlashRecognitionParams params) {
        final String path = params == null ? null : params.path;
        final String format = params == null ? null : params.voiceFormat;
        Thread t = new Thread(() -> {
            String result = null;
            Exception error = null;
            try {
                result = analyse(path, format);
            } catch (Exception e) {
                error = e;
            }
            deliver(result, error);
        }, "QCloudFlashRecognizer");
        t.setDaemon(true);
        t.start();
    }

    private void deliver(String result, Exception error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            QCloudFlashRecognizerListener l = callback;
            if (l != null) {
                l.recognizeResult(this, result, error);
            }
        });
    }

    private static String analyse(String path, String format) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no audio file path");
        }
        File f = new File(path);
        if (!f.isFile() || !f.canRead()) {
            throw new IOException("audio file not found or unreadable: " + path);
        }
        if (!Wav.isWav(f)) {
            throw new IOException("unrecognised audio format (only wav is supported): " + path);
        }
        if (format == null || !"wav".equalsIgnoreCase(format.trim())) {
            throw new IllegalArgumentException("voice format \"" + format + "\" does not match the file format wav");
        }
        Wav wav = Wav.read(f);
        long durationMs = wav.durationMs();

        int frameLen = Math.max(1, wav.sampleRate * FRAME_MS / 1000) * wav.channels;
        int frameCount = (wav.samples.length + frameLen - 1) / frameLen;
        double[] rms = new double[frameCount];
        for (int i = 0; i < frameCount; i++) {
            int from = i * frameLen;
            int to = Math.min(wav.samples.length, from + frameLen);
            double sum = 0;
            for (int k = from; k < to; k++) {
                sum += (double) wav.samples[k] * wav.samples[k];
            }
            rms[i] = Math.sqrt(sum / Math.max(1, to - from));
        }
        double threshold = 32768.0 * Math.pow(10, THRESHOLD_DB / 20);

        // Segments of voiced frames, bridging short quiet gaps: {firstFrame, lastFrame}.
        List<int[]> segments = new ArrayList<>();
        int start = -1;
        int last = -1;
        for (int i = 0; i < frameCount; i++) {
            if (rms[i] <= threshold) {
                continue;
            }
            if (start >= 0 && i - last - 1 <= MAX_GAP_FRAMES) {
                last = i;
            } else {
                if (start >= 0) {
                    segments.add(new int[] {start, last});
                }
                start = i;
                last = i;
            }
        }
        if (start >= 0) {
            segments.add(new int[] {start, last});
        }

        JsonObject json = new JsonObject();
        json.addProperty("request_id", UUID.randomUUID().toString());
        json.addProperty("code", 0);
        json.addProperty("message", segments.isEmpty() ? "未识别到语音" : "success");
        json.addProperty("audio_duration", durationMs);
        JsonArray results = new JsonArray();
        if (!segments.isEmpty()) {
            StringBuilder text = new StringBuilder();
            for (int s = 0; s < segments.size(); s++) {
                int[] seg = segments.get(s);
                double sum = 0;
                int n = 0;
                for (int i = seg[0]; i <= seg[1]; i++) {
                    if (rms[i] > threshold) {
                        sum += rms[i];
                        n++;
                    }
                }
                long db = Math.round(20 * Math.log10(sum / n / 32768.0));
                long fromMs = (long) seg[0] * FRAME_MS;
                long toMs = Math.min(durationMs, (long) (seg[1] + 1) * FRAME_MS);
                text.append(String.format(Locale.ROOT, "语音片段%d：%.1f秒至%.1f秒，平均音量%ddB。",
                        s + 1, fromMs / 1000.0, toMs / 1000.0, db));
            }
            JsonObject channel = new JsonObject();
            channel.addProperty("channel_id", 0);
            channel.addProperty("text", text.toString());
            channel.add("sentence_list", new JsonArray());
            results.add(channel);
        }
        json.add("flash_result", results);
        return json.toString();
    }
}
