package com.cyrarix.sdk.instrumentation;

import androidx.annotation.NonNull;

import be.d0_2;
import be.t_2;
import be.x_2;
import be.z_2;

import fe.f_2;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ListenerEntry;
import app.http.ListenerRegistry;
import app.http.ResponseListener;

/**
 * Reports each OkHttp 3 call to the "okhttp3" listener. Both events are sent only after the call
 * returns or fails, request first.
 */
public class OkHttp3Interceptor implements t_2 {

    @NonNull
    @Override
    public d0_2 intercept(@NonNull final t_2.a_2 chain) throws IOException {
        // A fresh tag is created for each call.
        final RequestTag requestTag = new RequestTag();

        // Attach the tag to a copy of the original request
        final z_2 originalRequest = ((f_2) chain).f;
        final z_2.a_2 requestBuilder = new z_2.a_2(originalRequest);
        // An empty tag map is replaced with a new LinkedHashMap before the tag is put.
        if (requestBuilder.e.isEmpty()) {
            requestBuilder.e = new LinkedHashMap<>();
        }
        requestBuilder.e.put(RequestTag.class, RequestTag.class.cast(requestTag));
        z_2 request = requestBuilder.a();

        long startTime = System.nanoTime();
        try {
            // Proceeds with the tagged copy, not the original request.
            d0_2 response = ((f_2) chain).a(request);

            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);

            try {
                final HttpRequest httpRequest = Okhttp3EventFactory.buildRequestEvent(response.a, response.h, null);
                final ListenerEntry requestEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener requestListener = requestEntry.listener;
                if (requestListener != null) {
                    requestListener.onRequest(requestEntry.source, httpRequest);
                }

                final HttpResponse httpResponse = Okhttp3EventFactory.buildOkHttp3ResponseEvent(response,
                                                                                               httpRequest.getUid(),
                                                                                               httpRequest.sizes,
                                                                                               null,
                                                                                               tookMs);
                final ListenerEntry responseEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener responseListener = responseEntry.listener;
                if (responseListener != null) {
                    responseListener.onResponse(responseEntry.source, httpResponse);
                }
            } catch (Exception ignored) {
                // reporting failures must not affect the call
            }
            return response;
        } catch (Throwable e) {
            long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime);

            try {
                // On failure the tagged request is reported with HTTP/1.1 assumed, since no
                // response gives a protocol.
                final HttpRequest httpRequest = Okhttp3EventFactory.buildRequestEvent(request, x_2.HTTP_1_1, null);
                final ListenerEntry requestEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener requestListener = requestEntry.listener;
                if (requestListener != null) {
                    requestListener.onRequest(requestEntry.source, httpRequest);
                }

                final HttpResponse errorResponse = Okhttp3EventFactory.buildErrorEvent(httpRequest.getUid(), e, tookMs);
                final ListenerEntry responseEntry = ListenerRegistry.get("okhttp3");
                final ResponseListener responseListener = responseEntry.listener;
                if (responseListener != null) {
                    responseListener.onResponse(responseEntry.source, errorResponse);
                }
            } catch (Exception ignored) {
                // reporting failures must not hide the original error
            }
            // The original throwable is rethrown unchanged, even if reporting failed.
            throw e;
        }
    }
}
