package listeners;

import android.app.Activity;
import android.app.AlertDialog;

import org.greenrobot.eventbus.EventBus;

import app.checkout2.CategoryCallback;
import app.checkout2.ProductCallback;
import events.RefreshEvent;

/**
 * Ends a currency change on the main screen: once the products are fetched again (mode 0) or the
 * rate is fetched (mode 1), the loading dialog closes and the screens refresh in the new currency.
 */
public final class CurrencyDialogListener implements ProductCallback, CategoryCallback {
    public final Activity activity;
    public final AlertDialog dialog;
    public final int mode;

    public CurrencyDialogListener(Activity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onProductResult(boolean found) {
        finish();
    }

    @Override
    public void onCategoryResult(boolean found) {
        finish();
    }

    private void finish() {
        activity.runOnUiThread(() -> {
            dialog.dismiss();
            EventBus.getDefault().post(new RefreshEvent());
        });
    }
}
