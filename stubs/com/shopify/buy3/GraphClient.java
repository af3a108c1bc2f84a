// Stands in for Shopify's Mobile Buy SDK (not served by any registry): its GraphClient, which
// sends Storefront queries and mutations to one shop.
package com.shopify.buy3;

import com.shopify.buy3.internal.RealGraphCall;
import com.shopify.graphql.support.AbstractResponse;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import java.util.function.Supplier;

public final class GraphClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final HttpUrl endpoint;
    private final String accessToken;
    private final OkHttpClient http;

    /**
     * Requests go to https://shopDomain/api/apiVersion/graphql. A shopDomain that starts with
     * "http://" or "https://" is taken as the scheme and host to use instead, e.g.
     * "http://127.0.0.1:8080" for a local stand-in of the shop.
     */
    public GraphClient(String shopDomain, String accessToken, String apiVersion, OkHttpClient http) {
        String base = shopDomain.startsWith("http://") || shopDomain.startsWith("https://") ? shopDomain : "https://" + shopDomain;
        this.endpoint = HttpUrl.get(base).newBuilder().addPathSegments("api/" + apiVersion + "/graphql").build();
        this.accessToken = accessToken;
        this.http = http;
    }

    /** A call that sends the query. */
    public GraphCall queryGraph(Storefront.QueryRootQuery query) {
        return call(query.toString(), Storefront.QueryRoot::new);
    }

    /** A call that sends the mutation. */
    public GraphCall mutateGraph(Storefront.MutationQuery mutation) {
        return call(mutation.toString(), Storefront.Mutation::new);
    }

    private GraphCall call(String text, Supplier<? extends AbstractResponse> root) {
        Request request = new Request.Builder()
                .url(endpoint)
                .header("X-Shopify-Storefront-Access-Token", accessToken)
                .header("Accept", "application/json")
                .post(RequestBody.create(JSON, "{\"query\":" + JSONObject.quote(text) + "}"))
                .build();
        return new RealGraphCall(http, request, root);
    }
}
