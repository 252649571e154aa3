/*
 * Keeps one lazily made instance with one OkHttpClient and a main-looper Handler; uploadFile()
 * sends the file's bytes as the body of a PUT to the bucket URL plus the file's name, and moves
 * OkHttp's background callbacks onto the main thread.
 */
package bian.sheng.san.util.oss;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import bian.sheng.san.App;
import bian.sheng.san.R;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads recordings to the bucket (string oss_url) with an HTTP PUT; the callbacks come on the
 * main thread.
 */
public class OssRequest {

    private static OssRequest instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OssRequest getInstance() {
        if (instance == null) {
            instance = new OssRequest();
        }
        return instance;
    }

    public void uploadFile(String path, OssPutCallBack callBack) {
        File file = new File(path);
        // The object name is the bare file name, so two files with the same name map to the same
        // URL.
        String url = App.getContext().getString(R.string.oss_url) + file.getName();
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(file, MediaType.parse("audio/wav")))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                handler.post(callBack::onFailure);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                boolean ok = response.isSuccessful();
                // Closed on the background thread to free the connection; only the success flag
                // crosses to the main thread, and any status outside 200 to 299 counts as failure.
                response.close();
                handler.post(() -> {
                    if (ok) {
                        callBack.onCallBack(url);
                    } else {
                        callBack.onFailure();
                    }
                });
            }
        });
    }
}
