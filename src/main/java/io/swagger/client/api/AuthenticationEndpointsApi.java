package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;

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
}
