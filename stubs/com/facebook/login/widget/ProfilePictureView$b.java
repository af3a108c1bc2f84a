// Stands in for the Facebook SDK's ProfilePictureView$b: the callback of a profile picture
// download, whose this$0 is the view it answers.
package com.facebook.login.widget;

import com.facebook.internal.ImageRequest;

public final class ProfilePictureView$b implements ImageRequest.Callback {
    public final ProfilePictureView this$0;

    public ProfilePictureView$b(ProfilePictureView view) {
        this.this$0 = view;
    }
}
