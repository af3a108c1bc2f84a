/*
 * Builds the response event for an OkHttp 2 response. It copies the body without consuming it,
 * measures the status line, headers and body, and links the event to its request through the given
 * uid and request sizes.
 */
package com.cyrarix.sdk.instrumentation;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.squareup.okhttp.internal.http.StatusLine;

import java.io.IOException;

import okio.BufferedSource;

import app.http.HttpResponse;

import stats.SizeStats;

import header.HeaderMapper;

public class ResponseEventMapper {

    public static HttpResponse buildResponseEvent(Response response,
                                                  SizeStats requestSizes,
                                                  String requestUid,
                                                  long tookMs) throws IOException {
        final ResponseBody responseBody = response.body();
        MediaType contentType;
        final Headers responseHeaders;
        // Content-Type from the body is added to the reported headers only, when the response
        // does not carry one.
        if (responseBody != null && response.header("Content-Type") == null && (contentType = responseBody.contentType()) != null) {
            responseHeaders = response.headers().newBuilder()
                    .add("Content-Type", contentType.type() + "/" + contentType.subtype())
                    .build();
        } else {
            responseHeaders = response.headers();
        }
        long responseBodySize = 0L;
        byte[] bodyBytes = null;
        if (responseBody != null) {
            BufferedSource bufferedSource = responseBody.source();
            // Buffers the whole body and reads a clone of the buffer, so the body is still unread
            // when the interceptor returns the response.
            bufferedSource.request(Long.MAX_VALUE);
            bodyBytes = bufferedSource.buffer().clone().readByteArray();

            // A declared length wins over the buffered bytes; -1 means unknown, so the buffered
            // count is used.
            responseBodySize = responseBody.contentLength() != -1L
                    ? responseBody.contentLength()
                    : bodyBytes.length;
        }
        // Sizes here are string lengths: the headers' string form, and the status line text plus 2
        // for the line ending, so "HTTP/1.1 200 OK" gives 17.
        long responseHeadersSize = responseHeaders.toString().length();
        long statusLineSize = 2 + StatusLine.get(response).toString().length();

        final HttpResponse.Builder builder = new HttpResponse.Builder();
        builder.setRequestUid(requestUid);
        builder.setCode(response.code());
        builder.body = bodyBytes;
        builder.headers.putAll(HeaderMapper.toMap(responseHeaders.toMultimap()));
        builder.setTookMs(tookMs);
        builder.requestSizes = requestSizes;
        builder.responseSizes = new SizeStats(statusLineSize, responseHeadersSize, responseBodySize);

        return builder.build();
    }

}
