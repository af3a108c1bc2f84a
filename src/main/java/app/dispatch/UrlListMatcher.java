package app.dispatch;

import android.webkit.WebResourceRequest;

import java.util.ArrayList;

/** Whether the request's URL is one of the list. */
public final class UrlListMatcher {
    public static boolean matches(WebResourceRequest request, ArrayList<String> urls) {
        return urls.contains(request.getUrl().toString());
    }
}
