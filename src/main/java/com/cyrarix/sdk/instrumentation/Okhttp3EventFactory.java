/*
 * Turns OkHttp 3 requests, responses and failures into HttpRequest and HttpResponse events. The
 * request and response builders copy the body into memory, estimate the sizes of the start line,
 * headers and body, map the headers through HeaderMapper and fill an event builder. A request
 * event gets a new random uid, and a response or error event is linked to it only by being given
 * that uid.
 */
package com.cyrarix.sdk.instrumentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okio.Buffer;
import okio.BufferedSource;

import app.http.HttpRequest;
import app.http.HttpResponse;

import stats.SizeStats;

import ext.core.Preconditions;

import header.HeaderMapper;

public final class Okhttp3EventFactory {
    public static HttpRequest buildRequestEvent(@NonNull Request request, @NonNull Protocol protocol, @Nullable RequestTag requestTag) throws IOException {
        final RequestBody requestBody = request.body();
        Headers requestHeaders = request.headers();
        if (requestBody != null) {
            final MediaType contentType = requestBody.contentType();
            // The added headers exist only in the reported copy of the headers.
            if (contentType != null) {
                final Headers.Builder builder = requestHeaders.newBuilder();
                builder.add("Content-Type", contentType.type() + "/" + contentType.subtype());
                builder.add("content-length", String.valueOf(requestBody.contentLength()));
                requestHeaders = builder.build();
            }
        }

        long bodyLength = 0L;
        byte[] bodyBytes = null;

        if (request.body() != null) {
            Buffer sink = new Buffer();
            request.body().writeTo(sink);
            bodyBytes = sink.readByteArray();
            bodyLength = bodyBytes.length;

            long contentLength = request.body().contentLength();
            // A known content length overrides the counted bytes, and -1 falls back to the count.
            // Example: a declared length of 25 gives 25 whatever number of bytes was written.
            bodyLength = contentLength == -1
                    ? bodyLength
                    : contentLength;
        }

        final String method = request.method();
        String requestedPath = request.url().encodedPath();
        String query = request.url().encodedQuery();
        if (query != null) {
            requestedPath = requestedPath + "?" + query;
        }
        // Example: a GET for path /a with query b=1 over HTTP/1.1 gives "GET /a?b=1 http/1.1",
        // which is 19 characters, or 21 with the line ending; Protocol's string form is lowercase.
        long requestLineSize = (method + ' ' + requestedPath + ' ' + protocol).length() + 2; // 2 for \r\n
        // Headers.byteCount gives OkHttp's byte estimate for the headers, unlike the string-length
        // measure used for OkHttp 2.
        long requestHeadersSize = requestHeaders.byteCount();


        final HttpRequest.Builder builder = new HttpRequest.Builder();
        final String uid = UUID.randomUUID().toString();
        Preconditions.checkNotNull(uid, "uid can't be null");
        builder.uid = uid;
        final String url = request.url().toString();
        Preconditions.checkNotNull(url, "url can't be null");
        builder.url = url;
        builder.setMethod(request.method(), bodyBytes);
        builder.headers.putAll(HeaderMapper.toMap(requestHeaders.toMultimap()));
        builder.sizes = new SizeStats(requestLineSize, requestHeadersSize, bodyLength);

        return builder.build();
    }

    public static HttpResponse buildOkHttp3ResponseEvent(@NonNull Response response,
                                                         @NonNull String requestUid,
                                                         @Nullable SizeStats requestSizes,
                                                         @Nullable RequestTag requestTag,
                                                         final long tookMs) throws IOException {
        final ResponseBody responseBody = response.body();
        MediaType contentType;
        final Headers responseHeaders;
        // The body's Content-Type is added only when the response has no such header, so that
        // header never appears twice.
        if (responseBody != null && response.header("Content-Type") == null && (contentType = responseBody.contentType()) != null) {
            final Headers.Builder builder = response.headers().newBuilder();
            builder.add("Content-Type", contentType.type() + "/" + contentType.subtype());

            responseHeaders = builder.build();
        } else {
            responseHeaders = response.headers();
        }

        long responseBodySize = 0L;
        byte[] bodyBytes = null;
        if (responseBody != null) {
            BufferedSource bufferedSource = responseBody.source();
            // Requesting Long.MAX_VALUE buffers the whole body, and reading a clone of the buffer
            // leaves the body unread for the caller.
            bufferedSource.request(Long.MAX_VALUE);
            bodyBytes = bufferedSource.buffer().clone().readByteArray();
            responseBodySize = bodyBytes.length;

            long contentLength = responseBody.contentLength();
            responseBodySize = contentLength == -1
                    ? responseBodySize
                    : contentLength;
        }
        long responseHeadersSize = responseHeaders.byteCount();

        // Any protocol other than HTTP/1.0, HTTP/2 included, is written as HTTP/1.1. Example: code
        // 200 with message OK gives "HTTP/1.1 200 OK", 15 characters, plus 2 gives 17.
        final String protocol = response.protocol() == Protocol.HTTP_1_0
                ? "HTTP/1.0"
                : "HTTP/1.1";
        long statusLineSize = (protocol + ' ' + response.code() + ' ' + response.message()).length() + 2; // 2 for \r\n

        final HttpResponse.Builder builder = new HttpResponse.Builder();
        builder.setRequestUid(requestUid);
        builder.setCode(response.code());
        builder.body = bodyBytes;
        builder.headers.putAll(HeaderMapper.toMap(responseHeaders.toMultimap()));
        builder.requestSizes = requestSizes;
        builder.responseSizes = new SizeStats(statusLineSize, responseHeadersSize, responseBodySize);
        // No timing breakdown is collected, only tookMs.
        builder.timings = null;
        builder.setTookMs(tookMs);

        return builder.build();
    }

    /**
     * Builds an event with status 0, the throwable's message (possibly null), an empty body, null
     * for the three fields that follow and an empty read-only header map.
     */
    public static HttpResponse buildErrorEvent(String requestUid, Throwable throwable, long tookMs) {
        final Map<String, String> headers = new HashMap<>();
        final byte[] emptyBody = new byte[0];
        Preconditions.checkNotNull(requestUid, "requestUid can't be null");
        // The interceptors round tookMs up to whole milliseconds, so any positive elapsed time
        // passes this check.
        Preconditions.checkArgument(tookMs > 0L, "tookMs <= 0: " + tookMs);
        final String message = throwable.getMessage();
        return new HttpResponse(
                requestUid,
                0,
                message,
                emptyBody,
                null,
                null,
                null,
                Collections.unmodifiableMap(headers),
                tookMs);
    }
}
