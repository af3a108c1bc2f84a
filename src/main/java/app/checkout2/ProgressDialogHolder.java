package app.checkout2;

import android.app.AlertDialog;
import android.content.Context;

import com.belrito.base.util.AppHelper;

/** A progress dialog shown while a request runs; dismiss closes it once the answer came. */
public class ProgressDialogHolder {
    public final AlertDialog dialog;

    public ProgressDialogHolder(Context context) {
        dialog = AppHelper.createProgressDialog(context);
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
