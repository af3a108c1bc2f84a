/*
 * Handles the reply to an authenticate API call. On success the returned token is stored on the
 * application instance and then passed to AppHelper.applyAuthToken with TokenHandler.DEFAULT. On
 * failure the details go to ErrorReporter under the "/authenticate" endpoint and nothing else
 * changes.
 */
package app.checkout;

import com.belrito.BelritoApplication;
import com.belrito.base.service.FirebaseMessageService;
import com.belrito.base.util.AppHelper;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

import java.util.List;
import java.util.Map;

import tokens.TokenHandler;

public class AuthenticateCallback implements ApiCallback<AuthenticateResponseDto> {
    /**
     * Held for the failure report; the success path does not read it.
     */
    public final AuthenticateDto authDto;
    public final String requestId;

    public AuthenticateCallback(FirebaseMessageService firebaseMessageService, AuthenticateDto authenticateDto, String requestId) {
        this.authDto = authenticateDto;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(ApiException exc, int responseCode, Map<String, List<String>> headers) {
        // The failure log entry includes the request body and request id.
        ErrorReporter.report(this.authDto, exc, "Brightcart", "/authenticate", this.requestId);
    }

    @Override
    public void onSuccess(AuthenticateResponseDto result, int statusCode, Map<String, List<String>> headers) {
        BelritoApplication.instance.authToken = result.getToken();
        AppHelper.applyAuthToken(result.getToken(), TokenHandler.DEFAULT);
    }

    /**
     * Transfer progress is not tracked; both progress callbacks do nothing.
     */
    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {

    }

    @Override
    public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {

    }
}
