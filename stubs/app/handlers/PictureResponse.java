// Stands in for the Facebook SDK's ImageResponse: the answer to a profile picture download, with
// its request, the error if it failed, whether it came from the cache and the picture.
package app.handlers;

import android.graphics.Bitmap;

public class PictureResponse {
    public final PictureRequest request;
    public final Exception error;
    public final boolean cached;
    public final Bitmap bitmap;

    public PictureResponse(PictureRequest request, Exception error, boolean cached, Bitmap bitmap) {
        this.request = request;
        this.error = error;
        this.cached = cached;
        this.bitmap = bitmap;
    }
}
