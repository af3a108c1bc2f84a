package app.http;

/**
 * Callbacks identified by key. onError receives the request, not a response.
 */
public interface ResponseListener {
    void onResponse(String key, HttpResponse httpResponse);

    void onRequest(String key, HttpRequest httpRequest);
}
