package app.http;

/**
 * Callbacks identified by key. onRequest receives the request, onResponse the response.
 */
public interface ResponseListener {
    void onResponse(String key, HttpResponse httpResponse);

    void onRequest(String key, HttpRequest httpRequest);
}
