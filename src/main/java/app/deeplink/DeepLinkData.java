package app.deeplink;

import android.net.Uri;

/** A deferred app link the Facebook SDK fetched for this install: the address it opens. */
public final class DeepLinkData {
    public final Uri targetUri;

    public DeepLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }
}
