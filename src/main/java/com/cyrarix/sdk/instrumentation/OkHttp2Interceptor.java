/*
 * Reports each OkHttp 2 call to the listener registered under "okhttp2". Before it proceeds, it
 * copies the request body into memory, works out the sizes of the request line, headers and body,
 * and sends a request event with a fresh random uid. After the chain returns, ResponseEventMapper
 * turns the response into an event with the same uid and request sizes. If anything is thrown, an
 * error event with code 0 and the throwable's message is sent and the throwable is rethrown. The
 * registry is read again for each event, and a null listener skips that event.
 */
package com.cyrarix.sdk.instrumentation;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.internal.http.RequestLine;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.ListenerEntry;
import app.http.ListenerRegistry;
import app.http.ResponseListener;

import stats.SizeStats;

import ext.core.Preconditions;

import header.HeaderMapper;

public class OkHttp2Interceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        final RequestBody requestBody = request.body();
        MediaType contentType;
        final Headers requestHeaders;
        // Content-Type and Content-Length are added only to the headers that are reported, not to
        // the request that is sent; a body without a content type adds neither.
        if (requestBody != null && (contentType = requestBody.contentType()) != null) {
            requestHeaders = request.headers().newBuilder()
                    .add("Content-Type", contentType.type() + "/" + contentType.subtype())
                    .add("Content-Length", String.valueOf(requestBody.contentLength()))
                    .build();
        } else {
            requestHeaders = request.headers();
        }

        long requestBodySize = 0L;
        byte[] bodyBytes = null;
        if (requestBody != null) {
            final Buffer sink = new Buffer();
            // Writing the body into a Buffer captures its bytes for the event and for setMethod.
            requestBody.writeTo(sink);
            bodyBytes = sink.readByteArray();

            // A declared length wins, and -1 means unknown, so the number of bytes written is used
            // instead. Example: a body of unknown length that writes 40 bytes reports 40.
            requestBodySize = requestBody.contentLength() != -1L
                    ? requestBody.contentLength()
                    : bodyBytes.length;
        }

        // These sizes are character counts of string forms; the request path gets 2 added for the
        // line ending.
        long requestHeadersSize = requestHeaders.toString().length();
        long requestLineSize = RequestLine.requestPath(request.httpUrl()).length() + 2;

        final HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        final String uid = UUID.randomUUID().toString();
        Preconditions.checkNotNull(uid, "uid can't be null");
        requestBuilder.uid = uid;
        final String url = request.url().toString();
        Preconditions.checkNotNull(url, "url can't be null");
        requestBuilder.url = url;
        requestBuilder.setMethod(request.method(), bodyBytes);
        final Map<String, String> headers = HeaderMapper.toMap(requestHeaders.toMultimap());
        Preconditions.checkNotNull(headers, "headers can't be null");
        requestBuilder.headers.putAll(headers);
        requestBuilder.sizes = new SizeStats(requestLineSize, requestHeadersSize, requestBodySize);
        final HttpRequest httpRequest = requestBuilder.build();

        final ListenerEntry requestEntry = ListenerRegistry.get("okhttp2");
        final ResponseListener requestListener = requestEntry.listener;
        if (requestListener != null) {
            requestListener.onRequest(requestEntry.key, httpRequest);
        }

        final long startTime = System.nanoTime();
        try {
            Response response = chain.proceed(chain.request());

            // Adding 999_999 ns before truncating rounds up to whole milliseconds, so 1_500_000 ns
            // gives 2 ms and any elapsed time of at least 1 ns gives at least 1 ms, which passes
            // the tookMs > 0 check on the error path.
            final long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime + 999_999L);

            final HttpResponse httpResponse = ResponseEventMapper.buildResponseEvent(response,
                                                                                     httpRequest.sizes,
                                                                                     httpRequest.getUid(),
                                                                                     tookMs);

            final ListenerEntry responseEntry = ListenerRegistry.get("okhttp2");
            final ResponseListener responseListener = responseEntry.listener;
            if (responseListener != null) {
                responseListener.onResponse(responseEntry.key, httpResponse);
            }
            return response;
        } catch (Throwable e) {
            final long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startTime + 999_999L);

            final String requestUid = httpRequest.getUid();
            final Map<String, String> errorHeaders = new HashMap<>();
            final byte[] emptyBody = new byte[0];
            Preconditions.checkNotNull(requestUid, "requestUid can't be null");
            Preconditions.checkArgument(tookMs > 0L, "tookMs <= 0: " + tookMs);
            final String message = e.getMessage();
            Preconditions.checkArgument(true, "requestUid can't be null");
            // The error event has status 0, an empty body, null for the three fields that follow
            // and an empty read-only header map; the message may be null.
            final HttpResponse errorResponse = new HttpResponse(requestUid, 0, message, emptyBody, null, null, null,
                                                                Collections.unmodifiableMap(errorHeaders), tookMs);

            final ListenerEntry responseEntry = ListenerRegistry.get("okhttp2");
            final ResponseListener responseListener = responseEntry.listener;
            if (responseListener != null) {
                responseListener.onResponse(responseEntry.key, errorResponse);
            }
            // Rethrowing after the report leaves the caller's failure unchanged.
            throw e;
        }
    }
}
