/*
 * Builds a vertical form in code with e-mail and password fields and three buttons: log in, sign
 * up and forgot password. login() sends the trimmed e-mail and the password through
 * CheckoutRequests.loginCustomer. On success its callback marks the menu for reload, returns
 * RESULT_OK and closes the screen. On failure it shows a dialog with the first result value, or
 * with a generic message.
 */
package com.belrito.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrito.BelritoApplication;
import com.belrito.R;

import app.checkout.CheckoutRequests;
import app.checkout2.AlertDialogHelper;

/**
 * The customer login screen; startup opens it with the extra "from". The e-mail and password get
 * the customer's access token, and the logged-in customer back on the screen before; a refused
 * login shows its message.
 */
public class CommonLoginActivity extends BelritoBaseActivity {
    /**
     * Set in onCreate and read by login(), so login() needs onCreate to have run first.
     */
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        emailInput = new EditText(this);
        emailInput.setHint(R.string.login_hint_email);
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput = new EditText(this);
        passwordInput.setHint(R.string.login_hint_password);
        // The text class together with the password variation makes the field mask the typed
        // characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        form.addView(emailInput);
        form.addView(passwordInput);
        // The order of the button() calls is the order on screen: log in, then sign up, then
        // forgot password.
        button(form, R.string.login_button_title).setOnClickListener(view -> login());
        button(form, R.string.login_button_sign_up).setOnClickListener(view -> startActivity(new Intent(this, CommonSignUpActivity.class)));
        button(form, R.string.login_button_forgot_password).setOnClickListener(view -> startActivity(new Intent(this, CommonForgotPasswordActivity.class)));
        setContentView(form);
    }

    /**
     * Adds a button with the given text at the end of the form and returns it so the caller can
     * attach a listener.
     */
    private Button button(LinearLayout form, int text) {
        Button button = new Button(this);
        button.setText(text);
        form.addView(button);
        return button;
    }

    public void login() {
        // Only the e-mail is trimmed, so spaces in the password are sent as typed.
        CheckoutRequests.loginCustomer(emailInput.getText().toString().trim(), passwordInput.getText().toString(), (success, results) -> {
            if (success) {
                BelritoApplication.instance.menuNeedsReload = true;
                setResult(RESULT_OK);
                finish();
                return;
            }
            // For example, results {"Wrong password"} shows that text, and results {42} shows
            // "42". A null or empty results array, or a null first element, shows
            // ann_error_has_occured.
            String message = results != null && results.length > 0 && results[0] != null ? String.valueOf(results[0]) : getString(R.string.ann_error_has_occured);
            new AlertDialogHelper(this).showDialog(message, getString(R.string.button_title_ok), null, true);
        });
    }
}
