/*
 * Returns each request and response it is given as the same object, unchanged.
 */
package transform;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Sends requests and responses as captured.
 */
public final class DefaultHttpConverter implements HttpConverter {
    @Override
    public HttpRequest convertRequest(HttpRequest request) {
        return request;
    }

    @Override
    public HttpResponse convertResponse(HttpResponse response) {
        return response;
    }
}
