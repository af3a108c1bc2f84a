/*
 * Turns a disk-cache read of bytes into a reply: a read that succeeds, even with a null result, is
 * wrapped in a GetBodyCommand.Response and sent through the responder, while a failure passes the
 * error on unchanged.
 */
package app.http;

import androidx.annotation.Nullable;

import cache.DiskCache;
import com.cyrarix.sdk.core.error.SdkError;
import command.GetBodyCommand;
import messaging.Responder;

public class ByteResponseCallback implements DiskCache.Callback<byte[]> {
    public final Responder delegate;

    public ByteResponseCallback(Responder delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(@Nullable byte[] response) {
        delegate.sendResponse(new GetBodyCommand.Response(response));
    }

    @Override
    public void onFailure(@Nullable SdkError error) {
        delegate.sendError(error);
    }
}
