// Stands in for the Facebook SDK's AppLinkData (an ad service whose servers are not reached
// here): a deferred app link and the handler that receives it.
package com.facebook.applinks;

import android.net.Uri;

public final class AppLinkData {
    private final Uri targetUri;

    public AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** Receives the deferred app link, or null when there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
