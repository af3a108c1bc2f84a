package com.facebook.internal;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the Facebook SDK's web dialog (a sign-in service's dialog): a plain dialog whose
 * cancel button cancels it.
 */
public class WebDialog extends Dialog {

    public WebDialog(Context context) {
        super(context);
    }
}
