// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its RealGraphCall, which
// posts one query or mutation to the shop's Storefront endpoint and reads the JSON reply.
package t9;

import android.os.Handler;

import app.client.RetryPolicy;
import com.shopify.graphql.support.Error;
import com.shopify.graphql.support.AbstractResponse;
import kotlin.jvm.functions.Function1;
import network.ApiResult;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class g_2 implements s9.k_2 {
    private final OkHttpClient http;
    private final Request request;
    private final Supplier<? extends AbstractResponse> root;

    /** root makes the object the reply's "data" is read into: a QueryRoot or a Mutation. */
    public g_2(OkHttpClient http, Request request, Supplier<? extends AbstractResponse> root) {
        this.http = http;
        this.request = request;
        this.root = root;
    }

    @Override
    public void d(Function1<? super ApiResult, ?> callback) {
        enqueueWithRetry(null, null, callback);
    }

    /**
     * Sends the call on a background thread, and again while retry asks for it; the last result
     * goes to callback on handler, or on that thread when handler is null.
     */
    public void enqueueWithRetry(Handler handler, RetryPolicy<?> retry, Function1<? super ApiResult, ?> callback) {
        http.dispatcher().executorService().execute(() -> {
            ApiResult result = execute();
            for (int sends = 1; retry != null && retry.retry(result, sends); sends++) {
                try {
                    Thread.sleep(retry.delay(sends));
                } catch (InterruptedException e) {
                    break;
                }
                result = execute();
            }
            ApiResult last = result;
            if (handler == null) {
                callback.invoke(last);
            } else {
                handler.post(() -> callback.invoke(last));
            }
        });
    }

    private ApiResult execute() {
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new ApiResult.ErrorResult(new IOException("HTTP " + response.code() + " " + response.message()));
            }
            JSONObject reply = new JSONObject(response.body().string());
            List<Error> errors = new ArrayList<>();
            JSONArray errorList = reply.optJSONArray("errors");
            for (int i = 0; errorList != null && i < errorList.length(); i++) {
                errors.add(new Error(errorList.getJSONObject(i).optString("message")));
            }
            JSONObject data = reply.optJSONObject("data");
            return new ApiResult.SuccessResult(new s9.g_2(data == null ? null : root.get().fill(data), errors));
        } catch (Exception e) {
            return new ApiResult.ErrorResult(e);
        }
    }
}
