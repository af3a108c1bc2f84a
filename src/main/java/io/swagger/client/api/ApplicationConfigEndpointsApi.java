/*
 * Wraps two GET calls on the shared ApiClient. Each builds its request with buildCall, which can
 * throw ApiException at once if the base path does not parse, then hands it to executeAsync with
 * the reply type. The result, or an ApiException with the status, then reaches the callback later
 * on OkHttp's threads.
 */
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CategoryDto;
import io.swagger.client.model.InitialDataConfigDto;

import java.util.Collections;
import java.util.List;

public class ApplicationConfigEndpointsApi {
    /**
     * Each request uses this client's base path, default headers and token as they stand when
     * buildCall runs.
     */
    public ApiClient apiClient;

    public ApplicationConfigEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GET /api/applicationConfig/categories: the shop's categories.
     */
    public void getCategoriesAsync(ApiCallback<List<CategoryDto>> callback) throws ApiException {
        // The anonymous TypeToken subclass keeps the generic List<CategoryDto> type, which a plain
        // class literal would lose, so Gson builds CategoryDto items rather than maps.
        apiClient.executeAsync(apiClient.buildCall("/api/applicationConfig/categories", "GET", null, null),
                new TypeToken<List<CategoryDto>>() {}.getType(), callback);
    }

    /**
     * GET /api/applicationConfig/initialData?lang=: app, shop and theme settings with the menus.
     */
    public void getInitialDataAsync(String lang, ApiCallback<InitialDataConfigDto> callback) throws ApiException {
        // A null lang is dropped by buildCall, so the request then goes out with no lang
        // parameter.
        apiClient.executeAsync(apiClient.buildCall("/api/applicationConfig/initialData", "GET", Collections.singletonMap("lang", lang), null),
                InitialDataConfigDto.class, callback);
    }
}
