package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.ShopneyMobileLoginDto;
import io.swagger.client.model.ShopneyMobileLoginSuccessDto;

public class AuthenticationEndpointsApi {
    public ApiClient apiClient;

    public AuthenticationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * POST /authenticate: the shop's domain, environment and language; the reply holds the auth
     * token for the other calls.
     */
    public void authenticateAsync(AuthenticateDto body, ApiCallback<AuthenticateResponseDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/authenticate", "POST", null, body), AuthenticateResponseDto.class, callback);
    }

    /** POST /login/mobile: the shop owner's preview login; the reply holds the token and the shop's domain. */
    public void loginMobileAsync(ShopneyMobileLoginDto body, ApiCallback<ShopneyMobileLoginSuccessDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/login/mobile", "POST", null, body), ShopneyMobileLoginSuccessDto.class, callback);
    }
}
