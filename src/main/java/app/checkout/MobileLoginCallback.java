/*
 * Receives the outcome of the mobile login API call and hands it to the login screen on that
 * screen's UI thread. Both outcomes build a LoginResultRunnable with the listener and exactly one
 * of the result or the exception set, with the other left null, and run it through the listener's
 * activity. Only a failure is reported, together with the login request, the endpoint path and the
 * source tag.
 */
package app.checkout;

import com.belrito.base.activity.CommonPreviewLoginActivity;
import com.belrito.base.activity.LoginResultRunnable;

import app.checkout2.LoginCallback;
import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

import java.util.Map;

public class MobileLoginCallback implements ApiCallback {
    public final ShopneyMobileLoginDto loginDto;
    public final String sourceTag;
    public final LoginCallback loginListener;

    public MobileLoginCallback(ShopneyMobileLoginDto loginDto, String sourceTag, LoginCallback loginListener) {
        this.loginDto = loginDto;
        this.sourceTag = sourceTag;
        this.loginListener = loginListener;
    }

    @Override
    public void onFailure(ApiException e, int statusCode, Map responseHeaders) {
        ErrorReporter.report(loginDto, e, "Cartnest", "/login/mobile", sourceTag);
        // The listener is cast to the preview-login callback type. Any other LoginCallback throws
        // ClassCastException here, after the failure has already been reported.
        CommonPreviewLoginActivity.PreviewLoginCallback listener = (CommonPreviewLoginActivity.PreviewLoginCallback) loginListener;
        listener.activity.runOnUiThread(new LoginResultRunnable(listener, null, e));
    }

    @Override
    public void onSuccess(Object result, int statusCode, Map responseHeaders) {
        ShopneyMobileLoginSuccessDto loginResult = (ShopneyMobileLoginSuccessDto) result;
        CommonPreviewLoginActivity.PreviewLoginCallback listener = (CommonPreviewLoginActivity.PreviewLoginCallback) loginListener;
        listener.activity.runOnUiThread(new LoginResultRunnable(listener, loginResult, null));
    }

    @Override
    public void onDownloadProgress(long bytesWritten, long contentLength, boolean done) {

    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
