// Stands in for the Facebook SDK's deferred app link fetch under its obfuscated name (an ad
// service whose servers are not reached here): there is never a deferred link, so the handler
// gets null.
package y3;

import android.content.Context;

public final class a_2 implements Runnable {
    public final Context context;
    public final String applicationId;
    public final com.facebook.applinks.AppLinkData.CompletionHandler handler;

    public a_2(Context context, String applicationId, com.facebook.applinks.AppLinkData.CompletionHandler handler) {
        this.context = context;
        this.applicationId = applicationId;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.onDeferredAppLinkDataFetched(null);
    }
}
