/*
 * Holds an HTTP status code and the response body text, which may be null.
 */
package network;

import androidx.annotation.Nullable;

public class HttpResponse {
    public final int statusCode;
    @Nullable
    public final String body;

    public HttpResponse(int statusCode, @Nullable String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
