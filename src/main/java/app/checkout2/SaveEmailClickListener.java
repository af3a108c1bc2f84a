/*
 * Validates the e-mail typed into a dialog field. If it is valid, the address is stored, the
 * product selection continues and the dialog closes. An invalid address leaves the dialog open and
 * only marks the error on the field. The stored address changes only when the text differs from
 * originalEmail.
 */
package app.checkout2;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;
import com.belrito.base.view.BelritoEditText;

import java.util.Objects;

import model.Product;
import model.ProductVariant;
import com.belrito.R;

public final class SaveEmailClickListener implements View.OnClickListener {
    public final AlertDialogHelper helper;
    public final BelritoEditText emailField;
    /**
     * The address shown when the dialog opened, compared with the field text to decide whether to
     * save; it must not be null.
     */
    public final String originalEmail;
    public final ProductVariant variant;
    public final Product product;
    public final AlertDialog dialog;

    public SaveEmailClickListener(AlertDialogHelper argHelper,
                                  BelritoEditText argEmailField,
                                  String argOriginalEmail,
                                  ProductVariant argVariant,
                                  Product argProduct,
                                  AlertDialog argDialog) {

        helper = argHelper;
        emailField = argEmailField;
        originalEmail = argOriginalEmail;
        variant = argVariant;
        product = argProduct;
        dialog = argDialog;
    }

    @Override
    public final void onClick(View v) {
        AlertDialogHelper dialogHelper = this.helper;
        BelritoEditText field = this.emailField;
        String initial = this.originalEmail;

        // Fails with NullPointerException before any work when the helper is missing.
        Objects.requireNonNull(dialogHelper);
        if (!AppHelper.isValidEmail(String.valueOf(field.getText()))) {
            // shake the field and mark it red when the e-mail is invalid
            TranslateAnimation shake = new TranslateAnimation(0.0F, 10.0F, 0.0F, 0.0F);
            shake.setDuration(300L);
            shake.setInterpolator(new CycleInterpolator(5.0F));
            field.startAnimation(shake);
            // The red colour is not reset in this listener, so it stays until other code changes
            // it.
            field.setTextColor(dialogHelper.activity.getResources().getColor(R.color.base_red));
        } else {
            if (!initial.equals(field.getText().toString())) {
                // Stored under the "email" key; apply() writes in the background, so the click
                // does not wait for storage.
                BelritoApplication.instance.preferences.edit().putString("email",String.valueOf(field.getText())).apply();
                AppHelper.onEmailUpdated();
            }

            // Runs for every valid address, changed or not, before the keyboard is hidden and the
            // dialog dismissed.
            AppHelper.handleProductSelection((Activity)dialogHelper.activity, variant, product,true);

            Activity activity = (Activity)dialogHelper.activity;
            IBinder windowToken = field.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService("input_method");
            // Without a window token there is no keyboard request, but the dialog is still
            // dismissed.
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
            dialog.dismiss();
        }
    }
}
