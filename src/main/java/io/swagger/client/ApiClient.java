package io.swagger.client;

import com.fatboyindustrial.gsonjodatime.DateTimeConverter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.joda.time.DateTime;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app backend's HTTP client, shared by every *EndpointsApi: base path, default headers, the
 * auth token and the JSON set-up. Calls run on OkHttp's threads and end in an ApiCallback.
 */
public class ApiClient {
    /**
     * No production address is known: the base path comes from the "backend.basePath" system
     * property, e.g. a stand-in server on 127.0.0.1.
     */
    public static final String DEFAULT_BASE_PATH = "https://api.example.invalid";
    public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public String basePath = System.getProperty("backend.basePath", DEFAULT_BASE_PATH);
    /**
     * Headers sent with every call; callers put "x-shopney-request-id" here, from any thread.
     */
    public final Map<String, String> defaultHeaderMap = new ConcurrentHashMap<>();
    public String token;
    /**
     * Joda DateTime as ISO 8601 text, the same converter AppInitializer.createGson uses for the
     * cached replies.
     */
    public final Gson json = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeConverter()).create();
    public final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Sets the auth token, sent as a bearer token on the following calls.
     */
    public void setAccessToken(String token) {
        this.token = token;
    }

    /**
     * Builds a call to basePath + path. Null query values are left out; a body is sent as JSON,
     * and a POST without one sends an empty body.
     */
    public Call buildCall(String path, String method, Map<String, String> query, Object body) throws ApiException {
        HttpUrl url = HttpUrl.parse(basePath + path);
        if (url == null) {
            throw new ApiException("Bad base path: " + basePath, 0, null, null);
        }
        HttpUrl.Builder urlBuilder = url.newBuilder();
        if (query != null) {
            for (Map.Entry<String, String> param : query.entrySet()) {
                if (param.getValue() != null) {
                    urlBuilder.addQueryParameter(param.getKey(), param.getValue());
                }
            }
        }
        Request.Builder request = new Request.Builder().url(urlBuilder.build()).header("Accept", "application/json");
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            request.header(header.getKey(), header.getValue());
        }
        if (token != null && !token.isEmpty()) {
            request.header("Authorization", "Bearer " + token);
        }
        RequestBody requestBody = null;
        if (body != null) {
            requestBody = RequestBody.create(JSON_TYPE, json.toJson(body));
        } else if (!"GET".equals(method)) {
            requestBody = RequestBody.create(null, new byte[0]);
        }
        return httpClient.newCall(request.method(method, requestBody).build());
    }

    /**
     * Runs the call. A 2xx reply is read as returnType (null for a Void reply or an empty body)
     * and goes to onSuccess; anything else goes to onFailure with its status.
     */
    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Map<String, List<String>> headers = response.headers().toMultimap();
                String body = response.body().string();
                if (!response.isSuccessful()) {
                    callback.onFailure(new ApiException(response.message(), response.code(), headers, body), response.code(), headers);
                    return;
                }
                T result;
                try {
                    result = returnType == null || body.isEmpty() ? null : json.<T>fromJson(body, returnType);
                } catch (RuntimeException e) {
                    callback.onFailure(new ApiException(e.toString(), response.code(), headers, body), response.code(), headers);
                    return;
                }
                callback.onSuccess(result, response.code(), headers);
            }
        });
    }
}
