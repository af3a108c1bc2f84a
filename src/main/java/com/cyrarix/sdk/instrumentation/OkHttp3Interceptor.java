/*
 * Reports each OkHttp 3 call to the listener under "okhttp3" only after the chain has finished, so
 * the request event and the response event are sent one right after the other. On success the
 * request event is built from the request that produced the response and from its protocol. On
 * failure it is built from the tagged request with HTTP/1.1 assumed, followed by an error event,
 * and the failure is rethrown. Any exception while building or sending events is swallowed, so
 * reporting never changes the result of the call.
 */
package com.cyrarix.sdk.instrumentation;

import androidx.annotation.NonNull;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ListenerEntry;
import app.http.ListenerRegistry;
import app.http.ResponseListener;

public class OkHttp3Interceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull final Interceptor.Chain chain) throws IOException {
        // A fresh, empty RequestTag is stored on the request under its class key; the factory
        // calls below are passed null rather than this tag.
        final RequestTag requestTag = new RequestTag();

        // Attach the tag to a copy of the original request
        final Request originalRequest = chain.request();
        final Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.tag(RequestTag.class, requestTag);
        Request request = requestBuilder.build();

        long startTime = System.nanoTime();
        try {
            // The tagged copy goes down the chain, not the original request.
            Response response = chain.proceed(request);

            // Rounded up to whole milliseconds, so any elapsed time from 1 ns up to 1_000_000 ns
            // gives 1 ms.
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime + 999_999L);

            try {
                // response.request() is the request that produced the response, which may differ
                // from the tagged copy if later interceptors rebuilt it.
                final HttpRequest httpRequest = Okhttp3EventFactory.buildRequestEvent(response.request(), response.protocol(), null);
                final ListenerEntry requestEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener requestListener = requestEntry.listener;
                if (requestListener != null) {
                    requestListener.onRequest(requestEntry.key, httpRequest);
                }

                final HttpResponse httpResponse = Okhttp3EventFactory.buildOkHttp3ResponseEvent(response,
                                                                                               httpRequest.getUid(),
                                                                                               httpRequest.sizes,
                                                                                               null,
                                                                                               tookMs);
                final ListenerEntry responseEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener responseListener = responseEntry.listener;
                if (responseListener != null) {
                    responseListener.onResponse(responseEntry.key, httpResponse);
                }
            } catch (Exception ignored) {
                // reporting failures must not affect the call
            }
            return response;
        } catch (Throwable e) {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime + 999_999L);

            try {
                // No response exists here, so HTTP/1.1 is assumed when sizing the request line.
                final HttpRequest httpRequest = Okhttp3EventFactory.buildRequestEvent(request, Protocol.HTTP_1_1, null);
                final ListenerEntry requestEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener requestListener = requestEntry.listener;
                if (requestListener != null) {
                    requestListener.onRequest(requestEntry.key, httpRequest);
                }

                final HttpResponse errorResponse = Okhttp3EventFactory.buildErrorEvent(httpRequest.getUid(), e, tookMs);
                final ListenerEntry responseEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener responseListener = responseEntry.listener;
                if (responseListener != null) {
                    responseListener.onResponse(responseEntry.key, errorResponse);
                }
            } catch (Exception ignored) {
                // reporting failures must not hide the original error
            }
            throw e;
        }
    }
}
