package com.cyrarix.sdk.instrumentation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import be.c0_2;
import be.d0_2;
import be.f0_2;
import be.r_2;
import be.u_2;
import be.x_2;
import be.z_2;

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

import ext.core.Preconditions2;

import header.HeaderMapper;

/**
 * Builds request, response and error events for OkHttp 3 calls.
 */
public final class Okhttp3EventFactory {
    public static HttpRequest buildRequestEvent(@NonNull z_2 request, @NonNull x_2 protocol, @Nullable RequestTag requestTag) throws IOException {
        final c0_2 requestBody = request.d;
        r_2 requestHeaders = request.c;
        if (requestBody != null) {
            final u_2 contentType = requestBody.b();
            if (contentType != null) {
                final r_2.a_2 builder = requestHeaders.f();
                builder.a("Content-Type", contentType.b + "/" + contentType.c);
                builder.a("content-length", String.valueOf(requestBody.a()));
                requestHeaders = new r_2(builder);
            }
        }

        long bodyLength = 0L;
        byte[] bodyBytes = null;

        if (request.d != null) {
            Buffer sink = new Buffer();
            request.d.d(sink);
            bodyBytes = sink.k();
            bodyLength = bodyBytes.length;

            long contentLength = request.d.a();
            // -1 means unknown, so the captured byte count is used. Otherwise the declared length
            // wins even if it differs.
            bodyLength = contentLength == -1
                    ? bodyLength
                    : contentLength;
        }

        final String method = request.b;
        String requestedPath = request.a.f();
        String query = request.a.h();
        // The query is appended with "?" only when present, matching the request target sent.
        if (query != null) {
            requestedPath = requestedPath + "?" + query;
        }
        long requestLineSize = (method + ' ' + requestedPath + ' ' + protocol).length() + 2; // 2 for \r\n
        long requestHeadersSize = requestHeaders.a();


        final HttpRequest.Builder builder = new HttpRequest.Builder();
        final String uid = UUID.randomUUID().toString();
        Preconditions2.checkNotNull(uid, "uid can't be null");
        builder.uid = uid;
        final String url = request.a.i;
        Preconditions2.checkNotNull(url, "url can't be null");
        builder.url = url;
        builder.setMethod(request.b, bodyBytes);
        builder.headers.putAll(HeaderMapper.toMap(requestHeaders.i()));
        builder.sizes = new SizeStats(requestLineSize, requestHeadersSize, bodyLength);

        return builder.build();
    }

    public static HttpResponse buildOkHttp3ResponseEvent(@NonNull d0_2 response,
                                                         @NonNull String requestUid,
                                                         @Nullable SizeStats requestSizes,
                                                         @Nullable RequestTag requestTag,
                                                         final long tookMs) throws IOException {
        final f0_2 responseBody = response.m;
        u_2 contentType;
        final r_2 responseHeaders;
        if (responseBody != null && (contentType = responseBody.q()) != null) {
            final r_2.a_2 builder = response.l.f();
            builder.a("Content-Type", contentType.b + "/" + contentType.c);

            responseHeaders = new r_2(builder);
        } else {
            responseHeaders = response.l;
        }

        long responseBodySize = 0L;
        byte[] bodyBytes = null;
        if (responseBody != null) {
            BufferedSource bufferedSource = responseBody.u();
            bufferedSource.F(Long.MAX_VALUE);
            bodyBytes = bufferedSource.b().clone().k();
            responseBodySize = bodyBytes.length;

            long contentLength = responseBody.o();
            responseBodySize = contentLength == -1
                    ? responseBodySize
                    : contentLength;
        }
        long responseHeadersSize = responseHeaders.a();

        // Any protocol other than HTTP_1_0 is written as "HTTP/1.1" for size counting.
        final String protocol = response.h == x_2.HTTP_1_0
                ? "HTTP/1.0"
                : "HTTP/1.1";
        long statusLineSize = (protocol + ' ' + response.i + ' ' + response.j).length() + 2; // 2 for \r\n

        final HttpResponse.Builder builder = new HttpResponse.Builder();
        builder.setRequestUid(requestUid);
        builder.setCode(response.i);
        builder.body = bodyBytes;
        builder.headers.putAll(HeaderMapper.toMap(responseHeaders.i()));
        builder.requestSizes = requestSizes;
        builder.responseSizes = new SizeStats(statusLineSize, responseHeadersSize, responseBodySize);
        builder.timings = null;
        builder.setTookMs(tookMs);

        return builder.build();
    }

    /**
     * Builds an error event with code 0, an empty body and no headers. The checks require a
     * non-null requestUid and tookMs above 0.
     */
    public static HttpResponse buildErrorEvent(String requestUid, Throwable throwable, long tookMs) {
        final Map<String, String> headers = new HashMap<>();
        final byte[] emptyBody = new byte[0];
        Preconditions2.checkNotNull(requestUid, "requestUid can't be null");
        Preconditions2.checkArgument(tookMs > 0L, "tookMs <= 0: " + tookMs);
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
                tookMs,
                null);
    }
}
