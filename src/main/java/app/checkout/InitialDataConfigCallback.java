/*
 * Receives the outcome of an initial-data configuration API call and moves both outcomes onto the
 * main looper by posting a runnable. A failure posts FailureRunnable with this callback, the
 * exception, the store key and the status code. A success casts the result to InitialDataConfigDto
 * and posts SuccessRunnable. Progress events are ignored.
 */
package app.checkout;

import android.os.Handler;
import android.os.Looper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.Map;

public class InitialDataConfigCallback implements ApiCallback {
    public final AppInitializer parent;
    public final String storeKey;

    public InitialDataConfigCallback(final AppInitializer parent, final String storeKey) {
        this.parent = parent;
        this.storeKey = storeKey;
    }

    @Override
    public void onFailure(final ApiException e, final int statusCode, final Map responseHeaders) {
        new Handler(Looper.getMainLooper()).post(new app.handlers.FailureRunnable(this, e, storeKey, statusCode));
    }

    @Override
    public void onSuccess(final Object result, final int statusCode, final Map responseHeaders) {
        final InitialDataConfigDto initialDataConfigDto = (InitialDataConfigDto) result;
        new Handler(Looper.getMainLooper()).post(new app.tasks.SuccessRunnable(this, initialDataConfigDto));
    }

    @Override
    public void onDownloadProgress(final long bytesWritten, final long contentLength, final boolean done) {
    }

    @Override
    public void onUploadProgress(final long bytesWritten, final long contentLength, final boolean done) {
    }
}
