package app.dispatch;

import android.webkit.WebResourceRequest;

/** Whether the request's URL contains the text. */
public final class UrlSubstringMatcher {
    public static boolean matches(WebResourceRequest request, String text) {
        return request.getUrl().toString().contains(text);
    }
}
