/* Replacement for the RxHttp library (not served by any registry here): builds form or JSON POST
 * requests, runs them through one shared OkHttp client and parses the body with Gson into an
 * RxJava 3 Observable. */
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** A POST request under construction; {@link #asClass} turns it into a cold Observable. */
public final class RxHttp {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();
    private static volatile String baseUrl = "";

    private final String url;
    private final boolean json;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    private RxHttp(String url, boolean json) {
        this.url = url;
        this.json = json;
    }

    /** Sets the base url that relative request urls are resolved against. */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    /** Starts a POST with an application/x-www-form-urlencoded body. */
    public static RxHttp postForm(String url) {
        return new RxHttp(url, false);
    }

    /** Starts a POST with a JSON object body. */
    public static RxHttp postJson(String url) {
        return new RxHttp(url, true);
    }

    /** Adds a body parameter (kept in insertion order). */
    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** Adds a request header. */
    public RxHttp addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Returns a cold Observable that sends the request on {@link Schedulers#io()} when subscribed
     * and emits the body parsed by Gson; a non-2xx status or an IO/parse failure is an error.
     */
    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> execute(buildRequest(), type))
                .subscribeOn(Schedulers.io());
    }

    private Request buildRequest() throws IOException {
        HttpUrl target = HttpUrl.parse(resolve(url));
        if (target == null) {
            throw new IOException("Bad url: " + resolve(url));
        }
        Request.Builder builder = new Request.Builder().url(target).post(buildBody());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder.build();
    }

    private RequestBody buildBody() {
        if (json) {
            return RequestBody.create(GSON.toJson(params), JSON);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            form.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return form.build();
    }

    private static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = baseUrl;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = url;
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return base + "/" + path;
    }

    private static <T> T execute(Request request, Class<T> type) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " for " + request.url());
            }
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            T result;
            try {
                result = GSON.fromJson(text, type);
            } catch (RuntimeException e) {
                throw new IOException("Cannot parse response of " + request.url(), e);
            }
            if (result == null) {
                throw new IOException("Empty response from " + request.url());
            }
            return result;
        }
    }
}
