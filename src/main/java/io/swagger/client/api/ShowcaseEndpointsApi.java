/*
 * Loads the start screen's showcase items with one GET through the shared ApiClient. The language
 * goes in as a query value and the reply is read as a JSON array.
 */
package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.ShowcaseItemDto;

import java.util.Collections;
import java.util.List;

public class ShowcaseEndpointsApi {
    public ApiClient apiClient;

    public ShowcaseEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * GET /api/showcasesV3?lang=: the showcase items of the start screen.
     */
    public void getShowcasesV3Async(String lang, ApiCallback<List<ShowcaseItemDto>> callback) throws ApiException {
        // The TypeToken keeps the element type, so each array entry becomes a ShowcaseItemDto; a
        // null lang leaves the parameter out.
        apiClient.executeAsync(apiClient.buildCall("/api/showcasesV3", "GET", Collections.singletonMap("lang", lang), null),
                new TypeToken<List<ShowcaseItemDto>>() {}.getType(), callback);
    }
}
