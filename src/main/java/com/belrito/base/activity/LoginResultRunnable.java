/*
 * Carries the preview login's outcome, a success DTO or an exception, and acts on the screen held
 * by the listener. With no result it shows an error through ErrorDialogHolder. Otherwise it stores
 * the token in the application, saves the returned domain under "previewDomain", opens
 * ScanActivity and finishes the login screen.
 */
package com.belrito.base.activity;

import android.content.Intent;

import com.belrito.BelritoApplication;

import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

/**
 * The mobile login's outcome on the login screen: the shop to preview is kept and the app starts
 * again on it, or the error shows.
 */
public final class LoginResultRunnable implements Runnable {
    public final CommonPreviewLoginActivity.PreviewLoginCallback listener;
    public final ShopneyMobileLoginSuccessDto result;
    public final ApiException error;

    public LoginResultRunnable(CommonPreviewLoginActivity.PreviewLoginCallback listener, ShopneyMobileLoginSuccessDto result, ApiException error) {
        this.listener = listener;
        this.result = result;
        this.error = error;
    }

    @Override
    public void run() {
        CommonPreviewLoginActivity activity = listener.activity;
        // Only result is checked, so any null result takes the error path, whether or not error is
        // set.
        if (result == null) {
            new androidx.constraintlayout.helper.widget.PostedTask(new app.dispatch.ErrorDialogHolder(activity)).run();
            return;
        }
        BelritoApplication.instance.authToken = result.getToken();
        // ScanActivity reads "previewDomain" to choose the shop, so the domain is saved before
        // ScanActivity is started.
        BelritoApplication.instance.preferences.edit().putString("previewDomain", result.getDomain()).apply();
        activity.startActivity(new Intent(activity, ScanActivity.class));
        // Finishing the screen keeps back from returning to the login form.
        activity.finish();
    }
}
