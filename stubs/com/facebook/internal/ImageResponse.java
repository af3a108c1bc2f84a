// Stands in for the Facebook SDK's ImageResponse: the answer to a profile picture download, with
// its request, the error if it failed, whether it came from the cache and the picture.
package com.facebook.internal;

import android.graphics.Bitmap;

public class ImageResponse {
    public final ImageRequest request;
    public final Exception error;
    public final boolean isCachedRedirect;
    public final Bitmap bitmap;

    public ImageResponse(ImageRequest request, Exception error, boolean cached, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.isCachedRedirect = cached;
        this.bitmap = bitmap;
    }
}
