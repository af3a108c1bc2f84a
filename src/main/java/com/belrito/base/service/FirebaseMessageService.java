/*
 * Runs as a plain Service that no client can bind to; onNewToken authenticates with the backend
 * again by building an AuthenticateDto from the shop domain, LIVE or PREVIEW by build flavour, and
 * the app language, then sending it asynchronously with a fresh request id.
 */
package com.belrito.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;

import java.util.UUID;

import app.checkout.AuthenticateCallback;
import app.checkout2.ProductMapper;
import io.swagger.client.ApiException;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.model.AuthenticateDto;

/**
 * The push message service. A new push token, which the push service hands in, authenticates the
 * app with the backend again, so the backend's token follows it.
 */
public class FirebaseMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding to this service is refused.
        return null;
    }

    public void onNewToken(String token) {
        BelritoApplication application = BelritoApplication.instance;
        AuthenticateDto body = ProductMapper.buildAuthenticateDto(application.shopDomain,
                AppHelper.isLiveEnvironment() ? AuthenticateDto.EnvironmentEnum.LIVE : AuthenticateDto.EnvironmentEnum.PREVIEW,
                AppHelper.getAppLanguage());
        // A random UUID tags this request; it goes into the client's default headers and is also
        // given to AuthenticateCallback along with the body.
        String requestId = UUID.randomUUID().toString();
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(application.apiClient);
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", requestId);
        try {
            api.authenticateAsync(body, new AuthenticateCallback(this, body, requestId));
        } catch (ApiException e) {
            e.printStackTrace();
        }
    }
}
