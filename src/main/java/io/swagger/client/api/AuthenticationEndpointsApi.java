package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

public class AuthenticationEndpointsApi {
    public ApiClient a;

    public AuthenticationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * POST /authenticate: the shop's domain, environment and language; the reply holds the auth
     * token for the other calls.
     */
    public void b(AuthenticateDto body, ApiCallback<AuthenticateResponseDto> callback) throws ApiException {
        a.executeAsync(a.buildCall("/authenticate", "POST", null, body), AuthenticateResponseDto.class, callback);
    }

    /** POST /login/mobile: the shop owner's preview login; the reply holds the token and the shop's domain. */
    public void a(ShopneyMobileLoginDto body, ApiCallback<ShopneyMobileLoginSuccessDto> callback) throws ApiException {
        a.executeAsync(a.buildCall("/login/mobile", "POST", null, body), ShopneyMobileLoginSuccessDto.class, callback);
    }
}
