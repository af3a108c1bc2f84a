/*
 * Hides the soft keyboard opened for an edit field and then dismisses a dialog when clicked. Both
 * modes do the same work and differ only in what they check before calling InputMethodManager.
 */
package app.checkout2;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.base.view.BelritoEditText;

public final class DismissKeyboardClickListener implements View.OnClickListener {
    public final int mode;
    public final AlertDialogHelper holder;
    public final BelritoEditText view;
    public final AlertDialog dialog;
    public DismissKeyboardClickListener(AlertDialogHelper argHolder, BelritoEditText argView, AlertDialog argDialog,
            int argMode) {
        this.mode = argMode;

        holder = argHolder;
        view = argView;
        dialog = argDialog;
    }

    @Override
    public final void onClick(View clickedView) {
        switch(this.mode) {
            // Mode 0 checks the window token: when the field is not attached to a window there is
            // no token, and only the dialog is dismissed.
            case 0: {
                Activity activity = (Activity) holder.activity;
                IBinder windowToken = view.getWindowToken();
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                if (windowToken != null) {
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                }
                dialog.dismiss();
                return;
            }
            // The default branch checks the field rather than its token, so an attached check is
            // skipped and hideSoftInputFromWindow receives whatever getWindowToken returns.
            default: {
                InputMethodManager inputMethodManager = (InputMethodManager) ((Activity) holder.activity).getSystemService("input_method");
                if (view != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The dialog is dismissed after the keyboard request in both branches.
                dialog.dismiss();
                return;
            }
        }
    }
}
