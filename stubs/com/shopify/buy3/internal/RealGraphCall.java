// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its RealGraphCall, which
// posts one query or mutation to the shop's Storefront endpoint and reads the JSON reply.
package com.shopify.buy3.internal;

import android.os.Handler;

import com.shopify.buy3.GraphCall;
import com.shopify.buy3.GraphCallResult;
import com.shopify.buy3.GraphResponse;
import com.shopify.buy3.RetryHandler;
import com.shopify.graphql.support.AbstractResponse;
import com.shopify.graphql.support.Error;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class RealGraphCall implements GraphCall {
    private final OkHttpClient http;
    private final Request request;
    private final Supplier<? extends AbstractResponse> root;

    /** root makes the object the reply's "data" is read into: a QueryRoot or a Mutation. */
    public RealGraphCall(OkHttpClient http, Request request, Supplier<? extends AbstractResponse> root) {
        this.http = http;
        this.request = request;
        this.root = root;
    }

    @Override
    public void enqueue(Function1<? super GraphCallResult, ?> callback) {
        enqueue(null, null, callback);
    }

    /**
     * Sends the call on a background thread, and again while retry asks for it; the last result
     * goes to callback on handler, or on that thread when handler is null.
     */
    public void enqueue(Handler handler, RetryHandler<?> retry, Function1<? super GraphCallResult, ?> callback) {
        http.dispatcher().executorService().execute(() -> {
            GraphCallResult result = execute();
            for (int sends = 1; retry != null && retry.retry(result, sends); sends++) {
                try {
                    Thread.sleep(retry.delay(sends));
                } catch (InterruptedException e) {
                    break;
                }
                result = execute();
            }
            GraphCallResult last = result;
            if (handler == null) {
                callback.invoke(last);
            } else {
                handler.post(() -> callback.invoke(last));
            }
        });
    }

    private GraphCallResult execute() {
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                return new GraphCallResult.Failure(new IOException("HTTP " + response.code() + " " + response.message()));
            }
            JSONObject reply = new JSONObject(response.body().string());
            List<Error> errors = new ArrayList<>();
            JSONArray errorList = reply.optJSONArray("errors");
            for (int i = 0; errorList != null && i < errorList.length(); i++) {
                errors.add(new Error(errorList.getJSONObject(i).optString("message")));
            }
            JSONObject data = reply.optJSONObject("data");
            return new GraphCallResult.Success(new GraphResponse(data == null ? null : root.get().fill(data), errors));
        } catch (Exception e) {
            return new GraphCallResult.Failure(e);
        }
    }
}
