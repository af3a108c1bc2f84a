package io.swagger.client;

import java.util.List;
import java.util.Map;

/**
 * A backend call that failed: no reply (code 0, the cause set), an error status, or a reply that
 * could not be read.
 */
public class ApiException extends Exception {
    public int code;
    public Map<String, List<String>> responseHeaders;
    /**
     * The reply body, if any.
     */
    public String responseBody;

    public ApiException() {
    }

    public ApiException(Throwable cause) {
        super(cause);
    }

    public ApiException(String message, int code, Map<String, List<String>> responseHeaders, String body) {
        super(message);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = body;
    }
}
