package transform;

import app.http.HttpRequest;
import app.http.HttpResponse;

/**
 * Turns captured requests and responses into the form that is sent.
 */
public interface HttpConverter {
    HttpRequest convertRequest(HttpRequest request);

    HttpResponse convertResponse(HttpResponse response);
}
