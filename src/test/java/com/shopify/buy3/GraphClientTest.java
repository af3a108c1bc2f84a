/*
 * Tests GraphClient against a MockWebServer. Each test builds a Storefront query or mutation,
 * sometimes by writing raw text into its _queryBuilder, and checks the text. It then queues canned
 * JSON replies, enqueues the call with a callback that puts results into a blocking queue, and
 * waits up to five seconds for one. Replies arrive as GraphCallResult.Success with parsed
 * Storefront objects, even when the body lists GraphQL errors, and as Failure on an HTTP error
 * status. A retried call reaches the callback once, with its last reply.
 */
package com.shopify.buy3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.shopify.buy3.internal.RealGraphCall;
import com.shopify.graphql.support.GraphQlEscaper;
import com.shopify.graphql.support.ID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class GraphClientTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server. server.url()
     * starts it, and stop() shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Moves results from the thread the callback runs on to the test thread, which blocks on poll.
     */
    private final BlockingQueue<GraphCallResult> results = new LinkedBlockingQueue<>();
    /**
     * A Kotlin (GraphCallResult) -> Unit function written in Java, so it must return
     * Unit.INSTANCE.
     */
    private final Function1<GraphCallResult, Unit> callback = result -> {
        results.add(result);
        return Unit.INSTANCE;
    };

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private GraphClient client() {
        // Removes the trailing slash from the server URL, so the client's own path gives
        // "/api/2022-01/graphql".
        return new GraphClient(server.url("/").toString().replaceAll("/$", ""), "token", "2022-01", new OkHttpClient());
    }

    /**
     * Replies are queued before the call is sent, so the server has them when the request arrives.
     * poll returns null after five seconds, and the caller's cast then fails.
     */
    private GraphCallResult send(GraphCall call, String... replies) throws Exception {
        for (String reply : replies) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        call.enqueue(callback);
        return results.poll(5, TimeUnit.SECONDS);
    }

    /** A collection's product page, written the way CollectionNodeQuery does, and its reply read into Storefront objects. */
    @Test
    public void queryIsPostedAndItsReplyRead() throws Exception {
        // Builds the query by hand: startField writes "node", and appendQuotedString escapes the
        // quote inside the id, so the text reads id:"Z2lk\"1".
        Storefront.QueryRootQuery query = Storefront.query(q -> {
            q.startField("node");
            q._queryBuilder.append("(id:");
            GraphQlEscaper.appendQuotedString(q._queryBuilder, "Z2lk\"1");
            q._queryBuilder.append("){");
            // Going by the asserted text, the node and collection builders add "__typename,id" and
            // "id" themselves, and startInlineFragment opens "...on Collection{".
            new Storefront.NodeQuery(q._queryBuilder).startInlineFragment("Collection");
            new Storefront.CollectionQuery(q._queryBuilder).products(args -> {
                // Each startArgument writes the argument name and its separator. The values are
                // appended raw: the number 2 and the sort key's GraphQL name.
                args.startArgument("first");
                args.enclosingQuery._queryBuilder.append(2);
                args.startArgument("sortKey");
                args.enclosingQuery._queryBuilder.append(Storefront.ProductCollectionSortKeys.fromGraphQl("BEST_SELLING"));
            }, page -> page._queryBuilder.append("edges{cursor,node{title}},pageInfo{hasNextPage}"));
            // Closes the Collection fragment and the node selection. The outer "query {...}" comes
            // from toString.
            q._queryBuilder.append("}}");
        });
        assertEquals("query {node(id:\"Z2lk\\\"1\"){__typename,id,...on Collection{id,products(first:2,sortKey:BEST_SELLING)"
                + "{edges{cursor,node{title}},pageInfo{hasNextPage}}}}}", query.toString());

        GraphCallResult result = send(client().queryGraph(query), "{\"data\":{\"node\":{\"__typename\":\"Collection\",\"id\":\"c1\",\"products\":{"
                + "\"edges\":[{\"cursor\":\"x\",\"node\":{\"title\":\"Hat\"}}],\"pageInfo\":{\"hasNextPage\":true}}}}}");

        RecordedRequest request = server.takeRequest();
        // The path is the client's base URL plus the API version given in client().
        assertEquals("/api/2022-01/graphql", request.getPath());
        assertEquals("token", request.getHeader("X-Shopify-Storefront-Access-Token"));
        // The request body is JSON whose "query" field holds exactly the built text.
        assertEquals(query.toString(), new JSONObject(request.getBody().readUtf8()).getString("query"));
        GraphResponse response = ((GraphCallResult.Success) result).response;
        assertFalse(response.hasErrors);
        // The reply's __typename "Collection" makes getNode return a Storefront.Collection.
        Storefront.Collection collection = (Storefront.Collection) ((Storefront.QueryRoot) response.data).getNode();
        assertEquals("c1", collection.getId().id);
        assertEquals("x", collection.getProducts().getEdges().get(0).getCursor());
        // The product node and its title are read through the generic get(field) accessor.
        assertEquals("Hat", ((Storefront.Product) collection.getProducts().getEdges().get(0).get("node")).get("title"));
        assertTrue(collection.getProducts().getPageInfo().getHasNextPage());
    }

    /** A line items replacement, written the way ProductSelectionWriter does, and the checkout of its reply. */
    @Test
    public void mutationIsPostedAndItsCheckoutRead() throws Exception {
        Storefront.MutationQuery mutation = Storefront.mutation(m -> {
            m.startField("checkoutLineItemsReplace");
            m._queryBuilder.append("(lineItems:[");
            // appendTo writes the input as {quantity:2,variantId:"v1"}.
            new Storefront.CheckoutLineItemInput(2, new ID("v1")).appendTo(m._queryBuilder);
            m._queryBuilder.append("],checkoutId:");
            GraphQlEscaper.appendQuotedString(m._queryBuilder, "k1");
            m._queryBuilder.append("){checkout{");
            Storefront.CheckoutQuery checkout = new Storefront.CheckoutQuery(m._queryBuilder);
            // The checkout builder adds "id" before the first selected field, as the asserted text
            // shows.
            checkout.startField("totalPriceV2");
            m._queryBuilder.append("{amount,currencyCode}");
            checkout.startField("lineItems");
            // Closes lineItems, checkout and the mutation field, with userErrors between them, in
            // one append.
            m._queryBuilder.append("(first:250){edges{node{quantity}}}},userErrors{message}}");
        });
        assertEquals("mutation {checkoutLineItemsReplace(lineItems:[{quantity:2,variantId:\"v1\"}],checkoutId:\"k1\")"
                + "{checkout{id,totalPriceV2{amount,currencyCode},lineItems(first:250){edges{node{quantity}}}},userErrors{message}}}",
                mutation.toString());

        GraphCallResult result = send(client().mutateGraph(mutation), "{\"data\":{\"checkoutLineItemsReplace\":{\"userErrors\":[],\"checkout\":{"
                + "\"id\":\"k1\",\"totalPriceV2\":{\"amount\":\"12.50\",\"currencyCode\":\"EUR\"},"
                + "\"lineItems\":{\"edges\":[{\"node\":{\"quantity\":2}},{\"node\":{\"quantity\":3}}]}}}}}");

        Storefront.Mutation data = (Storefront.Mutation) ((GraphCallResult.Success) result).response.data;
        Storefront.Checkout checkout = ((Storefront.CheckoutLineItemsReplacePayload) data.get("checkoutLineItemsReplace")).getCheckout();
        assertEquals("12.50", checkout.getTotalPriceV2().getAmount());
        // The currency code is parsed into an enum, and toString gives back "EUR".
        assertEquals("EUR", checkout.getTotalPriceV2().getCurrencyCode().toString());
        assertEquals(Arrays.asList(2, 3), Arrays.asList(checkout.getLineItems().getEdges().get(0).getNode().getQuantity(), checkout.getLineItems().getEdges().get(1).getNode().getQuantity()));
    }

    /** GraphQL errors arrive as a reply with hasErrors, its data still read. */
    @Test
    public void graphQlErrorsReachTheCallbackWithTheData() throws Exception {
        // The body carries both an errors list and data.
        GraphCallResult result = send(client().queryGraph(Storefront.query(q -> q.startField("shop"))),
                "{\"errors\":[{\"message\":\"Access denied for shop\"}],\"data\":{\"shop\":{\"name\":\"S\"}}}");

        GraphResponse response = ((GraphCallResult.Success) result).response;
        assertTrue(response.hasErrors);
        assertEquals("Access denied for shop", response.errors.get(0).message);
        assertEquals("S", ((Storefront.QueryRoot) response.data).getShop().get("name"));
    }

    /** An HTTP error status arrives as a GraphCallResult.Failure. */
    @Test
    public void httpErrorReachesTheCallbackAsFailure() throws Exception {
        // A 500 status with no body.
        server.enqueue(new MockResponse().setResponseCode(500));
        client().queryGraph(Storefront.query(q -> q.startField("shop"))).enqueue(callback);

        GraphCallResult result = results.poll(5, TimeUnit.SECONDS);
        // The failure's message names the status code.
        assertTrue(((GraphCallResult.Failure) result).error.getMessage().contains("500"));
    }

    /** A retried call is sent again while its condition holds, and the callback gets the last reply only. */
    @Test
    public void retryResendsWhileTheConditionHolds() throws Exception {
        String notReady = "{\"data\":{\"node\":{\"__typename\":\"Checkout\",\"id\":\"k1\",\"ready\":false}}}";
        String ready = "{\"data\":{\"node\":{\"__typename\":\"Checkout\",\"id\":\"k1\",\"ready\":true}}}";
        // Two replies in order: first not ready, then ready.
        server.enqueue(new MockResponse().setBody(notReady));
        server.enqueue(new MockResponse().setBody(ready));
        // The condition holds while the checkout is not ready. It is passed to a RetryHandler
        // through RealGraphCall's enqueue overload, which takes a retry handler.
        Function1<GraphCallResult, Boolean> notYetReady = r -> !((Storefront.Checkout) ((Storefront.QueryRoot) ((GraphCallResult.Success) r).response.data).getNode()).getReady();

        ((RealGraphCall) client().queryGraph(Storefront.query(q -> q.node(new ID("k1"), n -> n.onCheckout(c -> c.startField("ready"))))))
                .enqueue(null, new RetryHandler<>(5, 10, 1.2F, notYetReady, null), callback);

        // Only the ready reply reaches the callback.
        GraphCallResult result = results.poll(5, TimeUnit.SECONDS);
        assertTrue(((Storefront.Checkout) ((Storefront.QueryRoot) ((GraphCallResult.Success) result).response.data).getNode()).getReady());
        // Exactly two requests: the first attempt and one resend.
        assertEquals(2, server.getRequestCount());
        // No further result arrives within 100 ms.
        assertEquals(null, results.poll(100, TimeUnit.MILLISECONDS));
    }
}
