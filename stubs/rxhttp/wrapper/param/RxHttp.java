/* Replacement for the RxHttp library: POSTs through OkHttp, parsed by Gson into an Observable. */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class RxHttp {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static volatile String baseUrl = "";

    private final String url;
    private final boolean json;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();

    private RxHttp(String url, boolean json) {
        this.url = url;
        this.json = json;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static RxHttp postForm(String url) {
        return new RxHttp(url, false);
    }

    public static RxHttp postJson(String url) {
        return new RxHttp(url, true);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.add(key, value);
        return this;
    }

    /** Sends the request on Schedulers.io(); a non-2xx status is an error. */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> execute(type)).subscribeOn(Schedulers.io());
    }

    private <T> T execute(Class<T> type) throws IOException {
        HttpUrl base = HttpUrl.parse(baseUrl);
        Request request = new Request.Builder()
                .url(base == null ? HttpUrl.get(url) : base.resolve(url))
                .headers(headers.build())
                .post(body())
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // A failed status is reported as a plain IOException, where RxHttp raises its own
            // HttpStatusCodeException.
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            return GSON.fromJson(response.body().string(), type);
        }
    }

    private RequestBody body() {
        if (json) {
            return RequestBody.create(GSON.toJson(params), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        params.forEach((key, value) -> form.add(key, String.valueOf(value)));
        return form.build();
    }
}
