/*
 * Builds an e-mail and password form. login() wraps both values in a ShopneyMobileLoginDto, puts a
 * fresh request id header on the API client, and calls loginMobileAsync with a MobileLoginCallback
 * that carries a PreviewLoginCallback for this screen. If the call throws ApiException at once, a
 * LoginResultRunnable with no result runs directly, which takes its error path.
 */
package com.belrito.base.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrito.BelritoApplication;
import com.belrito.R;

import java.util.UUID;

import app.checkout.MobileLoginCallback;
import app.checkout2.LoginCallback;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.ShopneyMobileLoginDto;

/** The shop owner's preview login: e-mail and password go to the backend's mobile login. */
public class CommonPreviewLoginActivity extends BelritoBaseActivity {
    public EditText emailInput;
    public EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        emailInput = new EditText(this);
        emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        passwordInput = new EditText(this);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText(R.string.button_title_ok);
        login.setOnClickListener(view -> login());
        form.addView(emailInput);
        form.addView(passwordInput);
        form.addView(login);
        setContentView(form);
    }

    public void login() {
        // Neither field is trimmed, so the values go exactly as typed.
        ShopneyMobileLoginDto body = new ShopneyMobileLoginDto(emailInput.getText().toString(), passwordInput.getText().toString());
        // The same id goes in the request header and to MobileLoginCallback.
        String requestId = UUID.randomUUID().toString();
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(BelritoApplication.instance.apiClient);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.loginMobileAsync(body, new MobileLoginCallback(body, requestId, new PreviewLoginCallback(this)));
        } catch (ApiException e) {
            // Runs synchronously on the calling thread. With a null result, LoginResultRunnable
            // shows the error dialog.
            new LoginResultRunnable(new PreviewLoginCallback(this), null, e).run();
        }
    }

    /** The screen's listener of the mobile login; MobileLoginCallback reaches the screen through activity. */
    public static final class PreviewLoginCallback implements LoginCallback {
        /**
         * LoginResultRunnable reads this to start the next screen from it and to finish it.
         */
        public final CommonPreviewLoginActivity activity;

        public PreviewLoginCallback(CommonPreviewLoginActivity activity) {
            this.activity = activity;
        }
    }
}
