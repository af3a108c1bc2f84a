/*
 * Sends one currency conversion request through the shared ApiClient. Gson writes the body from
 * CurrencyRateDto, and the parsed rate reaches the callback asynchronously.
 */
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CurrencyRateDto;
import io.swagger.client.model.CurrencyRateResponseDto;

public class LocationEndpointsApi {
    public ApiClient apiClient;

    public LocationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * POST /api/location/currency/rate: converts an amount from one currency to another.
     */
    public void getCurrencyRateAsync(CurrencyRateDto body, ApiCallback<CurrencyRateResponseDto> callback) throws ApiException {
        // With a null body, buildCall sends an empty POST body instead of JSON.
        apiClient.executeAsync(apiClient.buildCall("/api/location/currency/rate", "POST", null, body), CurrencyRateResponseDto.class, callback);
    }
}
