/*
 * Sends a request event only after the large body has been stored: the event is a copy of the
 * request with an empty body and the flag true, and a storage failure is reported through the
 * plugin with no event sent.
 */
package app.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cache.DiskCache;
import com.cyrarix.sdk.core.error.SdkError;
import event.HttpRequestEvent;

public class RequestCallback implements DiskCache.Callback<String> {
    public final HttpPlugin owner;
    public final HttpRequest request;

    public RequestCallback(HttpPlugin owner, HttpRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onSuccess(@Nullable String response) {
        final HttpRequest.Builder builder = new HttpRequest.Builder(this.request);
        builder.body = new byte[0];
        final HttpRequest event = builder.build();
        owner.sendEvent(new HttpRequestEvent(event, true));
    }

    @Override
    public void onFailure(@NonNull SdkError error) {
        owner.reportError(error);
    }
}
