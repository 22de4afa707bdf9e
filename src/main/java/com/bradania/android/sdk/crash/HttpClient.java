package com.bradania.android.sdk.crash;

import android.content.Context;

import com.bradania.android.sdk.core.ServerConfig;
import com.bradania.android.sdk.location.ConfigLoader;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's shared HTTP client for JSON posts.
 */
public class HttpClient {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static OkHttpClient client;

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * POSTs a JSON body; the caller reads and closes the response.
     */
    public static Response post(String url, String body) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(body, JSON))
                .build();
        return client().newCall(request).execute();
    }

    /**
     * POSTs a log to {@code <log server><path>}: the log server the config names, else the SDK's
     * setting. True only for a 200 answer.
     */
    public static boolean postLog(Context context, String path, String body) {
        String server = ServerConfig.getInstance(context).getLogServerUrl();
        String configServer = ConfigLoader.getServerUrl(context);
        if (configServer != null) server = configServer;
        if (server == null) return false;

        try (Response response = post(server + path, body)) {
            return response.code() == 200;
        } catch (Exception e) {
            return false;
        }
    }
}
