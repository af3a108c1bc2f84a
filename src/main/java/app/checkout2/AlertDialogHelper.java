package app.checkout2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.BelritoAlertDialogBuilder;
import com.belrito.base.view.BelritoEditText;

import app.model.AppSettings;
import app.model.MessageItem;
import io.realm.Realm;
import model.Product;
import model.ProductVariant;

/**
 * Shows the app's dialogs on a screen. A button closes its dialog, then runs its action half a
 * second later, once the dialog is gone. context and activity are the same screen.
 */
public class AlertDialogHelper {
    public final Context context;
    public final Context activity;
    public BelritoAlertDialogBuilder dialog;

    public AlertDialogHelper(Context context) {
        this.context = context;
        this.activity = context;
    }

    private void open(String title, String message, String button, Runnable action, String secondButton,
                      Runnable secondAction, boolean cancelable) {
        dialog = new BelritoAlertDialogBuilder(context, title, message, secondButton, null, null, null);
        dialog.alertDialog.setCancelable(cancelable);
        dialog.show();
        applyDialogStyle(dialog, context);
        TextView main = dialog.getButton();
        main.setText(button);
        applyButtonStyle(context, main);
        main.setVisibility(View.VISIBLE);
        main.setOnClickListener(new DelayedDismissClickListener(this, action, 0));
        if (secondAction != null) {
            dialog.getSecondButton().setOnClickListener(new DelayedDismissClickListener(this, secondAction, 0));
        }
    }

    /**
     * Asks a guest for the e-mail under which to be told that the variant is back in stock. OK
     * checks and keeps the address, then sends the request; cancel hides the keyboard and closes.
     */
    public void showEmailDialog(ProductVariant variant, Product product) {
        String email = BelritoApplication.instance.preferences.getString("email", "");
        BelritoEditText field = new BelritoEditText(context);
        field.setHint(R.string.login_hint_email);
        field.setText(email);
        AlertDialog prompt = new AlertDialog.Builder(context).setTitle(R.string.product_detail_alert_title_inform_me_notification_request)
                .setView(field).setPositiveButton(R.string.button_title_ok, null).setNegativeButton(R.string.button_title_cancel, null).show();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SaveEmailClickListener(this, field, email, variant, product, prompt));
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DismissKeyboardClickListener(this, field, prompt, 0));
    }

    private String text(int id) {
        return context.getString(id);
    }

    /** A message with one button. */
    public void showDialog(String message, String button, Runnable action, boolean cancelable) {
        open(null, message, button, action, null, null, cancelable);
    }

    public void showAlert(String message, String button, Runnable action, boolean cancelable) {
        showDialog(message, button, action, cancelable);
    }

    /** A question: confirm runs the action, cancel only closes. */
    public void showDialog(String title, String message, Runnable action, String confirm, String cancel) {
        open(title, message, confirm, action, cancel, null, true);
    }

    /** No connection: retry runs again; the second button runs onExit, or leaves the app. */
    public void showRetryDialog(Runnable retry, boolean cancelable, Runnable onExit) {
        Runnable exit = onExit != null ? onExit : new androidx.constraintlayout.helper.widget.PostedTask(this);
        open(null, text(R.string.application_alert_message_no_internet_content),
                text(R.string.button_title_retry).toUpperCase(AppHelper.getLocale()), retry,
                text(R.string.button_title_cancel).toUpperCase(AppHelper.getLocale()), exit, cancelable);
    }

    /** The order is complete; OK runs onDone. */
    public void show(Runnable onDone) {
        open(null, text(R.string.checkout_alert_message_order_completed),
                text(R.string.button_title_ok).toUpperCase(AppHelper.getLocale()), onDone, null, null, false);
    }

    /** The first message of the shop that has not been read; OK marks it read. */
    public void show() {
        Realm realm = Realm.getDefaultInstance();
        AppSettings settings = DbHelper.getAppSettings(realm);
        if (settings == null || settings.messages == null) {
            return;
        }
        for (MessageItem message : settings.messages) {
            if (!message.isRead()) {
                open(null, message.title, text(R.string.button_title_ok).toUpperCase(AppHelper.getLocale()), () -> {
                    realm.beginTransaction();
                    message.read = true;
                    realm.commitTransaction();
                }, null, null, true);
                return;
            }
        }
    }

    /** A white card with rounded corners. */
    public static void applyDialogStyle(BelritoAlertDialogBuilder dialog, Context context) {
        if (dialog.alertDialog.getWindow() != null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setCornerRadius(AppHelper.dpToPx(context, 8));
            dialog.alertDialog.getWindow().setBackgroundDrawable(card);
        }
    }

    /** The theme's colours on a dialog button. */
    public static void applyButtonStyle(Context context, View button) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(AppHelper.getThemeColor());
        background.setCornerRadius(AppHelper.dpToPx(context, 4));
        button.setBackground(background);
        if (button instanceof TextView) {
            ((TextView) button).setTextColor(AppHelper.getThemeTextColor());
        }
    }
}
