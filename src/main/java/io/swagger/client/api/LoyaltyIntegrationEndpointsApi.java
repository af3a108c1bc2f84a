/*
 * Fetches loyalty credentials for the logged-in customer. Both methods POST a JSON body through
 * the shared ApiClient and pass either the parsed credential object or an ApiException with its
 * status to the callback, on OkHttp's threads.
 */
package io.swagger.client.api;

import io.swagger.client.ApiCallback;
import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.model.LoyaltyLionCredentialDTO;
import io.swagger.client.model.LoyaltyLionInitRequestDTO;
import io.swagger.client.model.SmileCredentialDTO;
import io.swagger.client.model.SmileInitDTO;

public class LoyaltyIntegrationEndpointsApi {
    /**
     * If this client's token is set and not empty, it goes out as a bearer header on both calls.
     */
    public ApiClient apiClient;

    public LoyaltyIntegrationEndpointsApi(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * POST /api/integration/loyalty/smile/init: the Smile token for the logged-in customer.
     */
    public void initSmileAsync(SmileInitDTO body, ApiCallback<SmileCredentialDTO> callback) throws ApiException {
        // buildCall can throw ApiException synchronously for a bad base path, before any callback
        // runs.
        apiClient.executeAsync(apiClient.buildCall("/api/integration/loyalty/smile/init", "POST", null, body), SmileCredentialDTO.class, callback);
    }

    /**
     * POST /api/integration/loyalty/loyaltylion/init: the LoyaltyLion token and secret for the
     * logged-in customer.
     */
    public void initLoyaltyLionAsync(LoyaltyLionInitRequestDTO body, ApiCallback<LoyaltyLionCredentialDTO> callback) throws ApiException {
        // A 2xx reply with an empty body reaches onSuccess with null instead of a credential
        // object.
        apiClient.executeAsync(apiClient.buildCall("/api/integration/loyalty/loyaltylion/init", "POST", null, body),
                LoyaltyLionCredentialDTO.class, callback);
    }
}
