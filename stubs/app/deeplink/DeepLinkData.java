// Stands in for the Facebook SDK's AppLinkData (an ad service whose servers are not reached
// here): a deferred app link and the handler that receives it.
package app.deeplink;

import android.net.Uri;

public final class DeepLinkData {
    private final Uri targetUri;

    public DeepLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    /** Receives the deferred app link, or null when there is none. */
    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(DeepLinkData appLinkData);
    }
}
