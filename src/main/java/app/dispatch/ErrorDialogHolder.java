package app.dispatch;

import android.app.Activity;

/** The screen on which an error dialog is to be shown. */
public final class ErrorDialogHolder {
    public final Activity activity;

    public ErrorDialogHolder(Activity activity) {
        this.activity = activity;
    }
}
