/*
 * Sets the maxWidth argument of an image's transformedSrc to the display width in pixels, read
 * from the context's resources.
 */
package androidx.constraintlayout.core.state;

import android.content.Context;

import com.shopify.buy3.Storefront;

/** transformedSrc's maxWidth: the screen's width in pixels. */
public final class ScreenWidthArgument {
    public static void write(Context context, Storefront.ImageQuery.TransformedSrcArguments arguments) {
        arguments.startArgument("maxWidth");
        // A width of 1080 is appended as the unquoted number 1080.
        arguments.query.append(context.getResources().getDisplayMetrics().widthPixels);
    }
}
