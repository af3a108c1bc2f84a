/*
 * Sets the maxHeight argument of an image's transformedSrc to the display height in pixels, read
 * from the context's resources.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;

import com.shopify.buy3.Storefront;

/** transformedSrc's maxHeight: the screen's height in pixels. */
public final class ScreenHeightArgument {
    public static void write(Context context, Storefront.ImageQuery.TransformedSrcArguments arguments) {
        arguments.startArgument("maxHeight");
        // A height of 1920 is appended as the unquoted number 1920.
        arguments.query.append(context.getResources().getDisplayMetrics().heightPixels);
    }
}
