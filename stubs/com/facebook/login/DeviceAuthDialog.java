package com.facebook.login;

import androidx.fragment.app.DialogFragment;

/**
 * Stand-in for the Facebook SDK's device sign-in dialog (a sign-in service): a plain dialog
 * fragment; onCancel() closes it.
 */
public class DeviceAuthDialog extends DialogFragment {

    public void onCancel() {
        if (isAdded()) {
            dismiss();
        }
    }
}
