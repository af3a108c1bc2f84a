package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.ProductReviewSummaryDto;
import io.swagger.client.model.ProductToEnableByIdDto;

import java.util.Collections;
import java.util.List;

public class IntegrationEndpointsApi {
    public ApiClient a;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.a = apiClient;
    }

    /**
     * GET /api/integration/productReviewSummary?shopifyProductId=: average rating and review count
     * of a product (numeric Shopify id).
     */
    public void c(String shopifyProductId, ApiCallback<ProductReviewSummaryDto> callback) throws ApiException {
        a.executeAsync(a.buildCall("/api/integration/productReviewSummary", "GET",
                Collections.singletonMap("shopifyProductId", shopifyProductId), null), ProductReviewSummaryDto.class, callback);
    }

    /**
     * POST /api/integration/mobileZakekeEnableById: turns product customizing on for a product; no
     * reply body.
     */
    public void d(ProductToEnableByIdDto body, ApiCallback<Void> callback) throws ApiException {
        a.executeAsync(a.buildCall("/api/integration/mobileZakekeEnableById", "POST", null, body), null, callback);
    }

    /**
     * GET /api/integration/productReview/sortOptions: the review sort keys.
     */
    public void f(ApiCallback<List<String>> callback) throws ApiException {
        a.executeAsync(a.buildCall("/api/integration/productReview/sortOptions", "GET", null, null),
                new TypeToken<List<String>>() {}.getType(), callback);
    }
}
