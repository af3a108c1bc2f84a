package transform;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Decides which captured requests and responses are sent; null drops one. None is dropped.
 */
public class HttpProcessor {
    public HttpRequest processRequest(HttpRequest request) {
        return request;
    }

    public HttpResponse processResponse(HttpResponse response) {
        return response;
    }
}
