package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.DiskCache;
import com.cyrarix.sdk.core.error.SdkError;
import event.HttpResponseEvent;

/**
 * Sends the response event only after its body is stored. The event carries an empty body and the
 * flag true, and the tracker id is its first argument.
 */
public class ResponseCallback implements DiskCache.Callback<String> {
    public final HttpPlugin owner;
    public final HttpResponse response;
    public final String trackerId;

    public ResponseCallback(HttpPlugin owner, HttpResponse response, String trackerId) {
        this.owner = owner;
        this.response = response;
        this.trackerId = trackerId;
    }

    @Override
    public void onSuccess(@Nullable String response) {
        final HttpResponse event = this.response.withBody(new byte[0]);
        owner.sendEvent(new HttpResponseEvent(this.trackerId, event, true));
    }

    @Override
    public void onFailure(@NonNull SdkError error) {
        owner.reportError(error);
    }
}
