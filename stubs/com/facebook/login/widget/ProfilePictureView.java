// Stands in for the Facebook SDK's ProfilePictureView (a sign-in service's widget): a view that
// shows the profile picture a download answers with.
package com.facebook.login.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.internal.ImageResponse;

public class ProfilePictureView extends FrameLayout {
    private final ImageView image;

    public ProfilePictureView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image);
    }

    /** Shows the response's picture; a failed download leaves the view as it was. */
    public static void processResponse(ProfilePictureView view, ImageResponse response) {
        if (response.bitmap != null) {
            view.image.setImageBitmap(response.bitmap);
        }
    }
}
