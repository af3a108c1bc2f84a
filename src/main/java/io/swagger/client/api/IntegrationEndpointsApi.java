package io.swagger.client.api;

import com.google.gson.reflect.TypeToken;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.CreateProductReviewRequest;
import io.swagger.client.model.ProductReviewResponseWrapper;
import io.swagger.client.model.ProductReviewSummaryDto;
import io.swagger.client.model.ProductToEnableByIdDto;
import io.swagger.client.model.VoteReviewRequest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IntegrationEndpointsApi {
    public ApiClient apiClient;

    public IntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * POST /api/integration/productReview: a new review of a product; no reply body.
     */
    public void createProductReviewAsync(CreateProductReviewRequest body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/integration/productReview", "POST", null, body), null, callback);
    }

    /**
     * GET /api/integration/productReviewPaginated?shopifyProductId=&page=&sortKey=: one page of a
     * product's reviews (pages counted from 1) in the order of the sort key; no key is the default order.
     */
    public void getProductReviewPaginatedAsync(String shopifyProductId, Integer page, String sortKey, ApiCallback<ProductReviewResponseWrapper> callback) throws ApiException {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("shopifyProductId", shopifyProductId);
        query.put("page", String.valueOf(page));
        query.put("sortKey", sortKey);
        apiClient.executeAsync(apiClient.buildCall("/api/integration/productReviewPaginated", "GET", query, null), ProductReviewResponseWrapper.class, callback);
    }

    /**
     * GET /api/integration/productReviewSummary?shopifyProductId=: average rating and review count
     * of a product (numeric Shopify id).
     */
    public void getProductReviewSummaryAsync(String shopifyProductId, ApiCallback<ProductReviewSummaryDto> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/integration/productReviewSummary", "GET",
                Collections.singletonMap("shopifyProductId", shopifyProductId), null), ProductReviewSummaryDto.class, callback);
    }

    /**
     * POST /api/integration/mobileZakekeEnableById: turns product customizing on for a product; no
     * reply body.
     */
    public void mobileZakekeEnableByIdAsync(ProductToEnableByIdDto body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/integration/mobileZakekeEnableById", "POST", null, body), null, callback);
    }

    /**
     * POST /api/integration/productReviewVoteUp: one vote for a review; the reply is not read.
     */
    public void productReviewVoteUpAsync(VoteReviewRequest body, ApiCallback<Void> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/integration/productReviewVoteUp", "POST", null, body), null, callback);
    }

    /**
     * GET /api/integration/productReview/sortOptions: the review sort keys.
     */
    public void getProductReviewSortOptionsAsync(ApiCallback<List<String>> callback) throws ApiException {
        apiClient.executeAsync(apiClient.buildCall("/api/integration/productReview/sortOptions", "GET", null, null),
                new TypeToken<List<String>>() {}.getType(), callback);
    }
}
