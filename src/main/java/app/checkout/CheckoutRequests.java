/*
 * Builds and sends the checkout's Storefront GraphQL queries and mutations, plus one Volley REST
 * request, as static calls that read shared state from the application object: the client, the
 * current checkout, cart quantities and the currency code. Most methods follow one path: wrap
 * arguments in a definition object, get a GraphCall from the client's queryGraph or mutateGraph,
 * and enqueue it with a handler that passes the reply to the listener. Several methods first check
 * for a current checkout and, when it is missing, start a session reload instead of sending. Two
 * methods write results back into application fields: applyDiscountState sets the discount and
 * shipping flags, and updateAmountUsed sets the gift-card total.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.callbacks.QueryResultForwarder;
import app.cart.CheckoutCreateDefinition;
import app.checkout2.BoolCallback;
import app.checkout2.CategoryCallback;
import app.checkout2.DbHelper;
import com.shopify.buy3.RetryHandler;
import app.definitions.CheckoutDefinitions;
import com.shopify.graphql.support.ID;
import com.shopify.graphql.support.Input;
import app.inputs.MutationDefinitions;
import app.mutations.CheckoutMutationDefinition;
import app.queries.CollectionNodesDefinition;
import app.queries.QueryDefinitions;
import com.belrito.R;
import app.shop.CurrentCheckoutQuery;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belrito.BelritoApplication;
import com.belrito.base.util.AppHelper;
import com.shopify.buy3.GraphClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Has no fields of its own. Each method reads the client, checkout and cart from the application
 * object when it is called, so the outcome depends on that state at call time.
 */
public class CheckoutRequests {

    /**
     * The cart lookup goes out through mutateGraph(), and ShopCallbackAdapter passes the reply to
     * listener.
     */
    public static void loadCart(String cartId, ResultCallback listener) {
        com.shopify.buy3.Storefront.MutationQuery cartQuery =
                com.shopify.buy3.Storefront.mutation(
                        new QueryDefinitions(cartId, 2));

        com.shopify.buy3.GraphCall call =
                BelritoApplication.app
                        .getClient()
                        .mutateGraph(cartQuery);

        call.enqueue(new ShopCallbackAdapter(listener, cartQuery));
    }

    /**
     * No request is sent in two cases. Without a network the listener gets false plus the
     * no-internet message. Without a current checkout it gets false and no message. fullCheckout
     * picks which definition is sent for discountCode.
     */
    public static void applyDiscountCode(Activity activity, String discountCode, boolean fullCheckout, StatusCallback listener) {
        // The network check comes first, so a device that is offline and also has no checkout gets
        // the no-internet message rather than a bare false.
        if (!AppHelper.isNetworkAvailable(activity)) {
            listener.onResult(false,
                    BelritoApplication.app.getResources().getString(R.string.application_alert_message_no_internet_content));
            return;
        }
        if (BelritoApplication.app.checkout == null) {
            listener.onResult(false);
            return;
        }

        GraphClient mClient = BelritoApplication.app.getClient();
        com.shopify.buy3.Storefront.MutationQuery checkoutQuery;

        if (!fullCheckout) {
            checkoutQuery =
                    com.shopify.buy3.Storefront.mutation(
                            new QueryDefinitions(discountCode, 3));
        } else {
            checkoutQuery =
                    com.shopify.buy3.Storefront.mutation(
                            new CheckoutDefinitions(discountCode, 2));
        }
        com.shopify.buy3.GraphCall call =
                mClient.mutateGraph(checkoutQuery);

        // This handler is the only one here that is given the calling activity as well as the
        // query and the listener.
        call.enqueue(new ShopifyResultHandler(checkoutQuery, activity, listener));
    }

    /**
     * Queries the current checkout with a retrying call. buildCurrentCheckoutQuery has already
     * started a session reload when it returns null, and nothing here asks again after that
     * reload, so the caller has to call this method again to get rates.
     */
    public static void loadShippingRates(Context context, StatusCallback listener) {
        GraphClient mClient = BelritoApplication.app.getClient();
        com.shopify.buy3.Storefront.QueryRootQuery shopQuery = buildCurrentCheckoutQuery();
        // Without a current checkout there is nothing to ask, as in applyDiscountCode.
        if (shopQuery == null) {
            listener.onResult(false);
            return;
        }
        com.shopify.buy3.GraphCall shopCall = mClient.queryGraph(shopQuery);

        // Retry policy starting with an 800 ms delay, configured by the callback
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // ProductListCallback is used here to configure the retry, not to receive the reply. Its
        // invoke is given the builder before build(), so whatever it sets becomes part of the
        // policy.
        ProductListCallback retryConfigurator = new ProductListCallback(listener, 1);
        // The base delay is 800 ms. The remaining options are left for the configurator above to
        // fill in.
        RetryHandler.Builder retryBuilder = new RetryHandler.Builder<>(800L, unit, null);
        retryConfigurator.invoke(retryBuilder);
        // build() has to come after invoke; building first would produce a policy without the
        // configurator's settings.
        RetryHandler retryPolicy = retryBuilder.build();

        ((com.shopify.buy3.internal.RealGraphCall) shopCall).enqueue(null, retryPolicy, new ShopCallbackAdapter(listener, context));
    }


    /**
     * Returns null instead of a query when there is no checkout, and starts reloadSession as a
     * side effect. Callers must test for null, as loadShippingRates does.
     */
    public static com.shopify.buy3.Storefront.QueryRootQuery buildCurrentCheckoutQuery() {
        if (BelritoApplication.app.checkout == null) {
            BelritoApplication.app.reloadSession();
            return null;
        }
        return com.shopify.buy3.Storefront.query(CurrentCheckoutQuery.INSTANCE);
    }

    /**
     * Only builds the mutation. Nothing is sent until it is passed to a sender such as
     * runCheckoutMutation.
     */
    public static com.shopify.buy3.Storefront.MutationQuery buildCheckoutMutation(ID checkoutId, com.shopify.buy3.Storefront.CreditCardPaymentInputV2 payment) {
        return com.shopify.buy3.Storefront.mutation(
                new CheckoutMutationDefinition(
                        checkoutId,
                        payment));
    }

    /**
     * Like buildCheckoutMutation, this only builds the query and sends nothing.
     */
    public static com.shopify.buy3.Storefront.QueryRootQuery buildPaymentQuery(ID paymentId) {
        return com.shopify.buy3.Storefront.query(
                new NodeQueryDefinition(paymentId, 2));
    }

    /**
     * Creates a checkout from the cart quantities. Each map entry whose quantity is at least 1
     * becomes a line item, with the map's string key turned into an ID. For a cart {a=2, b=0,
     * c=1}, the input carries a with 2 and c with 1, in the map's insertion order.
     */
    public static void updateCartLineItems(BoolCallback listener) {
        ArrayList<com.shopify.buy3.Storefront.CheckoutLineItemInput> finalUpdatedLineItems = new ArrayList<>();
        LinkedHashMap<String, Integer> productWithQuantity = BelritoApplication.app.getCartQuantities();

        for (String productId : productWithQuantity.keySet()) {

            Integer quantity = productWithQuantity.get(productId);

            // Zero and negative quantities are left out of the request rather than sent.
            if (quantity.intValue() < 1) {
                continue;
            }

            finalUpdatedLineItems.add(new com.shopify.buy3.Storefront.CheckoutLineItemInput(quantity.intValue(), new ID(productId)));
        }

        com.shopify.buy3.Storefront.CheckoutCreateInput input = new com.shopify.buy3.Storefront.CheckoutCreateInput();
        // Input.value marks the field as set even when the list is empty, so a cart with no
        // positive quantities still sends a create request with no line items.
        input.lineItems = Input
                .value(
                        finalUpdatedLineItems);
        // Unlike Input.value above, Input.optional treats a null value as not set.
        input.presentmentCurrencyCode = Input
                .optional(
                        com.shopify.buy3.Storefront.CurrencyCode
                                .fromGraphQl(BelritoApplication.app.getCurrencyCode()));

        com.shopify.buy3.Storefront.MutationQuery mutationQuery =
                com.shopify.buy3.Storefront.mutation(
                        new CheckoutCreateDefinition(input));

        com.shopify.buy3.GraphCall call = BelritoApplication.app.getClient().mutateGraph(mutationQuery);

        // The reply goes to CheckoutResultHandler, which is given both the mutation and the
        // listener.
        call.enqueue(new CheckoutResultHandler(mutationQuery, listener, 0));
    }

    /**
     * Sends a prebuilt mutation unchanged. It differs from runCartMutation only in the integer
     * passed to MutationReplyHandler.
     */
    public static void runCheckoutMutation(com.shopify.buy3.Storefront.MutationQuery query, StatusCallback listener) {
        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(query);

        call.enqueue(new MutationReplyHandler(query, listener, 11));
    }

    /**
     * Same path as runCheckoutMutation, with its own integer for the handler.
     */
    public static void runCartMutation(com.shopify.buy3.Storefront.MutationQuery query, StatusCallback listener) {
        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(query);

        call.enqueue(new MutationReplyHandler(query, listener, 12));
    }

    /**
     * Sends attribute and value as one mutation. The reply goes through ProductListCallback, the
     * same class loadShippingRates uses to configure a retry, built here with a different integer.
     */
    public static void updateAttributes(String attribute, String value, StatusCallback listener) {
        com.shopify.buy3.Storefront.MutationQuery fetchCartRequest =
                com.shopify.buy3.Storefront.mutation(new AttributeQueryDefinition(attribute, value, 0));

        GraphClient mClient = BelritoApplication.app.getClient();

        mClient.mutateGraph(fetchCartRequest).enqueue(new ProductListCallback(listener, 0));
    }


    /**
     * Looks up discountCode with a query rather than a mutation. QueryResultForwarder hands the
     * reply to the listener.
     */
    public static void loadDiscount(String discountCode, StatusCallback listener) {

        com.shopify.buy3.Storefront.QueryRootQuery query =
                com.shopify.buy3.Storefront.query(
                        new androidx.constraintlayout.core.state.KeyedQueryDefinition(discountCode, 1));

        GraphClient mClient = BelritoApplication.app.getClient();

        mClient.queryGraph(query).enqueue(new QueryResultForwarder(listener));
    }

    public static void loadProducts(String categoryId, CategoryCallback listener) {
        // A fresh empty list goes to the handler on every call, so nothing gathered by an earlier
        // call carries over.
        ArrayList collections = new ArrayList<>();
        com.shopify.buy3.Storefront.QueryRootQuery productQuery =
                com.shopify.buy3.Storefront.query(
                        new QueryDefinitions(categoryId, 1));

        BelritoApplication.app.getClient().queryGraph(productQuery).enqueue(new CollectionNodesReplyHandler(productQuery, listener, collections, 0));
    }

    /**
     * Fetches collections by id through nodes queries. A null or empty list answers true at once
     * and sends no request. Up to 50 ids go in a single query. Larger lists are split into chunks,
     * and each chunk is sent as its own request.
     */
    public static void loadCollectionsByIds(ArrayList<String> collectionIds, CategoryCallback listener) {
        if (collectionIds == null || collectionIds.size() <= 0) {
            listener.onCategoryResult(true);
            return;
        }

        final ArrayList<ID> categoryId = new ArrayList<>();

        for (String status : collectionIds) {
            categoryId.add(new ID(status));
        }

        //Break collection IDs into multiple array if needed.
        if (categoryId.size() > 50) {
            int numberOfArrays = categoryId.size() / 50;
            int remainder = categoryId.size() % 50;

            if (remainder > 0) {
                numberOfArrays = numberOfArrays + 1;
            }

            // Integer division spreads the ids evenly. For 120 ids this is 40, giving ranges 0-40,
            // 40-80 and 80-120. The last chunk also takes the remainder: 149 ids give 49, 49, 51.
            int idsPerArray = categoryId.size() / numberOfArrays;
            // One counter, starting at 0, is handed to every chunk's handler together with
            // numberOfArrays, so all handlers update the same value.
            AtomicInteger collectionsLeft = new AtomicInteger(0);

            for (int i = 0; i < numberOfArrays; i++) {
                ArrayList collections = new ArrayList<>();
                // subList returns a view of categoryId, not a copy, so categoryId must stay
                // unchanged while the chunks are in use.
                List<ID> arrayChunk =
                        categoryId.subList(
                                idsPerArray * i,
                                i == numberOfArrays - 1 ? categoryId.size() : idsPerArray * (i + 1));

                // Root query without directives
                List directives = Collections.emptyList();
                // The root query text is written by hand, starting with "query {", instead of
                // through Storefront.query, so the nodes selection can be added with a chosen
                // sublist.
                StringBuilder queryBuilder = new StringBuilder("query");
                for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
                    queryBuilder.append(" @null");
                }
                queryBuilder.append(" {");
                // The query object writes into queryBuilder, so its fields and the closing brace
                // added below share one buffer.
                com.shopify.buy3.Storefront.QueryRootQuery categoryQuery = new com.shopify.buy3.Storefront.QueryRootQuery(queryBuilder);
                categoryQuery.nodes(arrayChunk, CollectionNodesDefinition.INSTANCE);
                // The query object was built on this same builder. This brace must be appended
                // after nodes(...) so that the fields nodes writes sit between the braces.
                queryBuilder.append('}');

                // Each chunk is enqueued separately, and the replies can come back in any order.
                BelritoApplication.app.getClient().queryGraph(categoryQuery).enqueue(new CollectionsByIdsHandler(categoryQuery, collectionsLeft, numberOfArrays, listener, collections));
            }
        } else {
            // With 50 or fewer ids there is one request and no shared counter. The reply goes to
            // CollectionNodesReplyHandler, as in loadProducts, but with a different integer.
            ArrayList collections = new ArrayList<>();
            // Root query without directives
            List directives = Collections.emptyList();
            StringBuilder queryBuilder = new StringBuilder("query");
            for (com.shopify.graphql.support.Directive directive : (List<com.shopify.graphql.support.Directive>) directives) {
                queryBuilder.append(" @null");
            }
            queryBuilder.append(" {");
            com.shopify.buy3.Storefront.QueryRootQuery categoryQuery = new com.shopify.buy3.Storefront.QueryRootQuery(queryBuilder);
            categoryQuery.nodes(categoryId, CollectionNodesDefinition.INSTANCE);
            // As in the batched branch, this brace must follow nodes(...).
            queryBuilder.append('}');
            BelritoApplication.app.getClient().queryGraph(categoryQuery).enqueue(new CollectionNodesReplyHandler(categoryQuery, listener, collections, 1));
        }
    }

    /**
     * A null token answers false with an empty message and sends nothing. An empty token is still
     * sent.
     */
    public static void loadCustomerAddresses(String accessToken, StatusCallback listener) {
        if (accessToken == null) {
            listener.onResult(false, "");
            return;
        }

        com.shopify.buy3.Storefront.QueryRootQuery productQuery =
                com.shopify.buy3.Storefront.query(
                        new CheckoutDefinitions(accessToken, 1));

        GraphClient mClient = BelritoApplication.app.getClient();

        mClient.queryGraph(productQuery).enqueue(new ShopifyResponseHandler(productQuery, listener, 1));
    }

    /**
     * Fetches delivery options through a Volley GET on the shop's REST endpoint instead of the
     * GraphQL client. The address is built from the shop domain stored in Realm and the token that
     * AppHelper derives from the current checkout id. A successful reply goes to
     * DeliveryResponseListener and an error goes to DeliveryOptionsListener.
     */
    public static void loadDeliveryOptions(Context context, ResultCallback listener) {
        RequestQueue queue = SearchRequests.getRequestQueue();
        String baseURL =
                "https://" +
                        DbHelper.getShop(io.realm.Realm.getDefaultInstance()).getDomain() +
                        "/api/checkouts/" +
                        AppHelper.toCheckoutToken(BelritoApplication.app.checkout.getId()) +
                        "/delivery_options.json";

        JsonObjectRequest jsonObjRequest =
                new JsonObjectRequest(
                        Request.Method.GET,
                        baseURL,
                        null,
                        new DeliveryResponseListener(listener, 0),
                        new DeliveryOptionsListener(listener, 0)) {

                    // Volley asks for the headers when the request is performed, so the storefront
                    // token is read from Realm at that moment, not when the request object is
                    // built.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("content-type", "application/json");
                        params.put("accepts", "*/*");
                        params.put(
                                "x-shopify-checkout-version",
                                "2019-03-18");
                        params.put(
                                "X-Shopify-Storefront-Access-Token",
                                DbHelper.getShop(io.realm.Realm.getDefaultInstance()).getStorefrontToken());

                        return params;
                    }
                };
        queue.add(jsonObjRequest);
    }

    /**
     * Returns a definition that writes the variant fields straight into the query builder. The
     * currency code is read once, when this method runs. An empty code starts a session reload,
     * but the empty code is still used for the definition returned now.
     */
    public static com.shopify.buy3.Storefront.ProductVariantQueryDefinition buildVariantFields() {

        String languageCode = BelritoApplication.app.getCurrencyCode();

        if (TextUtils.isEmpty(languageCode)) {
            BelritoApplication.app.reloadSession();
        }

        com.shopify.buy3.Storefront.CurrencyCode language =
                com.shopify.buy3.Storefront.CurrencyCode.fromGraphQl(
                        languageCode);

        // A one-entry list captured by the anonymous definition and used as the
        // presentmentCurrencies argument.
        ArrayList currencyList = new ArrayList<>();
        currencyList.add(language);

        // Variant fields: shipping, title, presentment prices, product title, prices and image
        return new com.shopify.buy3.Storefront.ProductVariantQueryDefinition() {
            public void define(com.shopify.buy3.Storefront.ProductVariantQuery variantQuery) {
                variantQuery.startField("requiresShipping");
                variantQuery.startField("title");
                ArrayList finalCurrencyList = currencyList;
                variantQuery.startField("presentmentPrices");
                // The arguments object writes into the same _queryBuilder. Its firstArgument flag
                // stays true until an argument is written, which is why the closing parenthesis is
                // added only when firstArgument is false.
                com.shopify.buy3.Storefront.ProductVariantQuery.PresentmentPricesArguments priceArguments = variantQuery.new PresentmentPricesArguments(variantQuery._queryBuilder);
                Integer first = 1;
                if (first != null) {
                    priceArguments.startArgument("first");
                    variantQuery._queryBuilder.append(first);
                }
                priceArguments.presentmentCurrencies(finalCurrencyList);
                if (!priceArguments.firstArgument) {
                    priceArguments.query.append(')');
                }
                // Opens the selection of presentmentPrices. Every brace written from here on must
                // be balanced before the next field starts.
                variantQuery._queryBuilder.append('{');
                StringBuilder priceBuilder = variantQuery._queryBuilder;
                androidx.constraintlayout.core.state.NameCharNameChar.append(priceBuilder, "edges", '{', "node", '{');
                androidx.constraintlayout.core.state.NameCharNameChar.append(priceBuilder, "compareAtPrice", '{', "amount", ',');
                androidx.constraintlayout.core.state.NameCharCharName.append(priceBuilder, "currencyCode", '}', ',', "price");
                androidx.constraintlayout.core.state.CharNameCharName.append(priceBuilder, '{', "currencyCode", ',', "amount");
                // Going by the brace characters passed to the helper calls above, three selections
                // are still open; these close them. The brace after this closes the one opened
                // right after the arguments.
                priceBuilder.append('}').append('}').append('}');
                variantQuery._queryBuilder.append('}');

                variantQuery.startField("product");
                variantQuery._queryBuilder.append('{');
                // ProductQuery shares the variant's builder, so the product's title field lands
                // between these braces.
                new com.shopify.buy3.Storefront.ProductQuery(variantQuery._queryBuilder).startField("title");
                variantQuery._queryBuilder.append('}');

                // Amount and currency code are asked for the regular price and, in the same form,
                // for the compare-at price below.
                variantQuery.startField("priceV2");
                variantQuery._queryBuilder.append('{');
                androidx.constraintlayout.core.state.NameCharName.append(variantQuery._queryBuilder, "amount", ',', "currencyCode");
                variantQuery._queryBuilder.append('}');

                variantQuery.startField("compareAtPriceV2");
                variantQuery._queryBuilder.append('{');
                androidx.constraintlayout.core.state.NameCharName.append(variantQuery._queryBuilder, "amount", ',', "currencyCode");
                variantQuery._queryBuilder.append('}');

                variantQuery.startField("image");
                new HashSet<>();
                variantQuery._queryBuilder.append('{');
                StringBuilder imageBuilder = variantQuery._queryBuilder;
                // ImageQuery and its transformedSrc arguments write into the same builder as the
                // variant query.
                com.shopify.buy3.Storefront.ImageQuery imageQuery = new com.shopify.buy3.Storefront.ImageQuery(imageBuilder);
                imageQuery.startField("transformedSrc");
                com.shopify.buy3.Storefront.ImageQuery.TransformedSrcArguments transformArguments = imageQuery.new TransformedSrcArguments(imageBuilder);
                // The two write calls take the application object and may add arguments to
                // transformedSrc. The ')' below is appended only if at least one of them wrote
                // something; otherwise the field goes out with no argument list.
                androidx.constraintlayout.core.state.ScreenWidthArgument.write(BelritoApplication.app, transformArguments);
                androidx.constraintlayout.core.state.ScreenHeightArgument.write(BelritoApplication.app, transformArguments);
                if (!transformArguments.firstArgument) {
                    transformArguments.query.append(')');
                }
                // originalSrc is written inside the image selection, before the closing brace.
                imageQuery.startField("originalSrc");
                variantQuery._queryBuilder.append('}');
            }
        };
    }

    /**
     * Asks the stock of every variant in the cart; ShopifyResultHandler answers with the
     * quantities the cart has to be cut to, when there are any.
     */
    public static void getProductVariantsByIds(ResultCallback listener) {
        // The variant ids are exactly the cart map's keys, and the handler is given that same map
        // together with the query.
        LinkedHashMap<String, Integer> cart = BelritoApplication.app.getCartQuantities();
        ArrayList<ID> variantIds = new ArrayList<>();
        for (String variantId : cart.keySet()) {
            variantIds.add(new ID(variantId));
        }
        com.shopify.buy3.Storefront.QueryRootQuery query = com.shopify.buy3.Storefront.query(new ProductSelectionWriter(variantIds, 0));
        BelritoApplication.app.getClient().queryGraph(query).enqueue(new ShopifyResultHandler(cart, listener, query));
    }

    /**
     * Queries the node for checkoutId. The reply goes to ShopifyResponseHandler, built with a
     * different integer than the one in loadCustomerAddresses.
     */
    public static void checkCheckoutComplete(ID checkoutId, StatusCallback listener) {

        com.shopify.buy3.Storefront.QueryRootQuery query =
                com.shopify.buy3.Storefront.query(
                        new CheckoutNodeQuery(checkoutId, 0));

        GraphClient mClient = BelritoApplication.app.getClient();

        mClient.queryGraph(query).enqueue(new ShopifyResponseHandler(query, listener, 0));
    }


    /**
     * Email and password go into the token-create input as given; nothing is checked here before
     * sending.
     */
    public static void loginCustomer(String email, String password, StatusCallback listener) {

        com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput input =
                new com.shopify.buy3.Storefront.CustomerAccessTokenCreateInput(email, password);

        com.shopify.buy3.Storefront.MutationQuery mutation = com.shopify.buy3.Storefront.mutation(new MutationDefinitions(input));
        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(mutation);

        // This MutationReplyHandler is built with the listener before the mutation, the reverse of
        // the other calls to it in this class.
        call.enqueue(new MutationReplyHandler(listener, mutation, 2));
    }

    /**
     * The token stays empty when Realm holds no customer, and the association mutation is sent
     * anyway with that empty token.
     */
    public static void associateCustomer(com.shopify.buy3.Storefront.Checkout checkout, StatusCallback listener) {
        ID checkoutId = checkout.getId();
        String authToken = "";
        if (DbHelper.getCustomer(io.realm.Realm.getDefaultInstance()) != null) {
            authToken = DbHelper.getCustomer(io.realm.Realm.getDefaultInstance()).getAccessToken();
        }
        com.shopify.buy3.Storefront.MutationQuery mutation =
                com.shopify.buy3.Storefront.mutation(
                        new CustomerAssociateDefinition(authToken, checkoutId));

        com.shopify.buy3.GraphCall call = BelritoApplication.app.getClient().mutateGraph(mutation);
        call.enqueue(new MutationReplyHandler(mutation, listener, 1));
    }

    /**
     * Reads only the first discount application. With none, it returns and leaves
     * automaticDiscount and shippingApplicable as they were. shippingApplicable becomes true only
     * for a SHIPPING_LINE target whose applicable field is true. Percentage and money values set
     * it to false, and any other value leaves it unchanged.
     */
    public static void applyDiscountState(com.shopify.buy3.Storefront.Checkout checkout) {
        if (checkout.getDiscountApplications().getEdges().isEmpty()) {
            return;
        }
        if (checkout
                .getDiscountApplications()
                .getEdges()
                .get(0)
                .getNode()
                .getGraphQlTypeName()
                .equals("AutomaticDiscountApplication")) {
            BelritoApplication.app.automaticDiscount = true;
        } else {
            BelritoApplication.app.automaticDiscount = false;
        }
        com.shopify.buy3.Storefront.PricingValue value =
                checkout
                        .getDiscountApplications()
                        .getEdges()
                        .get(0)
                        .getNode()
                        .getValue();
        if (checkout
                .getDiscountApplications()
                .getEdges()
                .get(0)
                .getNode()
                .getTargetType()
                .toString()
                .equals("SHIPPING_LINE")) {
            // applicable is read by name through the generic get and unboxed as a Boolean.
            if ((Boolean)
                    ((com.shopify.buy3.Storefront.DiscountCodeApplication)
                            checkout
                                    .getDiscountApplications()
                                    .getEdges()
                                    .get(0)
                                    .getNode())
                            .get("applicable")) {
                BelritoApplication.app.shippingApplicable = true;
            } else {
                BelritoApplication.app.shippingApplicable = false;
            }
        } else if (value instanceof com.shopify.buy3.Storefront.PricingPercentageValue) {
            BelritoApplication.app.shippingApplicable = false;
        } else if (value instanceof com.shopify.buy3.Storefront.MoneyV2) {
            BelritoApplication.app.shippingApplicable = false;
        }
    }

    /**
     * Sums presentmentAmountUsed over every applied gift card into discountAmountUsed. Null leaves
     * the stored total untouched, and an empty list sets it to 0. Two cards that used 10.00 and
     * 5.50 store 15.5.
     */
    public static void updateAmountUsed(List<com.shopify.buy3.Storefront.AppliedGiftCard> appliedGiftCards) {
        if (appliedGiftCards == null) {
            return;
        }
        double amountUsed = 0;
        for (com.shopify.buy3.Storefront.AppliedGiftCard discountApp : appliedGiftCards) {
            amountUsed += AppHelper.parseAmount(((com.shopify.buy3.Storefront.MoneyV2) discountApp.get("presentmentAmountUsed")).getAmount());
        }
        BelritoApplication.app.discountAmountUsed = amountUsed;
    }

    /**
     * Picks the definition from the current checkout: AddressUpdateOrTabListener when getRequiresShipping() is present and false,
     * MutationDefinitions otherwise. With no checkout it starts a session reload and returns null.
     */
    @NonNull
    public static com.shopify.buy3.Storefront.MutationQuery buildUpdateMutation(com.shopify.buy3.Storefront.MailingAddressInput input) {
        com.shopify.buy3.Storefront.Checkout checkout = BelritoApplication.app.checkout;
        // getRequiresShipping() is checked for null before it is unboxed by the negation.
        if (checkout != null && checkout.getRequiresShipping() != null && !BelritoApplication.app.checkout.getRequiresShipping()) {
            return com.shopify.buy3.Storefront.mutation(new androidx.core.view.AddressUpdateOrTabListener(input));
        }
        // Reached when the checkout requires shipping, when getRequiresShipping() has no value, or
        // when there is no checkout at all.
        if (BelritoApplication.app.checkout == null) {
            BelritoApplication.app.reloadSession();
            return null;
        }
        return com.shopify.buy3.Storefront.mutation(new MutationDefinitions(input));
    }

    /**
     * With no checkout it starts a reload and returns without calling the listener, unlike
     * applyDiscountCode, which answers false. The mutation uses the checkoutId argument, not the
     * current checkout's id.
     */
    public static void loadCheckoutStatus(String checkoutId, StatusCallback listener) {
        if (BelritoApplication.app.checkout == null) {
            BelritoApplication.app.reloadSession();
            return;
        }
        com.shopify.buy3.Storefront.MutationQuery mutation =
                com.shopify.buy3.Storefront.mutation(
                        new CheckoutDefinitions(checkoutId, 5));

        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(mutation);

        // Retry 5 times, first delay 800 ms, each delay 1.2x the previous one
        TimeUnit unit = TimeUnit.MILLISECONDS;
        FlagNegationPredicate retryCheck = FlagNegationPredicate.INSTANCE;
        new RetryHandler<>(5, unit.toMillis(800L), 1.2F, retryCheck, null);
        // With a first delay of 800 ms and a factor of 1.2, the waits run 800, 960, 1152, about
        // 1382 and about 1659 ms. FlagNegationPredicate is the condition passed to the handler for
        // deciding whether to try again.
        RetryHandler retryPolicy = new RetryHandler<>(5, unit.toMillis(800L), 1.2F, retryCheck, null);

        ((com.shopify.buy3.internal.RealGraphCall) call).enqueue(
                null,
                retryPolicy,
                new MutationReplyHandler(mutation, listener, 10));
    }

    /**
     * Sends without checking for a current checkout, unlike loadCheckoutStatus.
     */
    public static void loadCheckoutInfo(String checkoutToken, StatusCallback listener) {
        com.shopify.buy3.Storefront.MutationQuery mutation =
                com.shopify.buy3.Storefront.mutation(
                        new CheckoutDefinitions(checkoutToken, 6));

        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(mutation);

        call.enqueue(new MutationReplyHandler(mutation, listener, 15));
    }

    /**
     * Despite its name, this sends the given query through mutateGraph as a mutation.
     */
    public static void runQuery(com.shopify.buy3.Storefront.MutationQuery query, StatusCallback listener) {
        com.shopify.buy3.GraphCall call =
                BelritoApplication.app.getClient().mutateGraph(query);

        call.enqueue(new MutationReplyHandler(query, listener, 3));
    }

    /**
     * With no checkout it starts a reload, leaves the mutation null and sends nothing, so the
     * listener is never called.
     */
    public static void submitShippingAddress(com.shopify.buy3.Storefront.ShippingAddressInput address, StatusCallback listener) {
        com.shopify.buy3.Storefront.MutationQuery mutation = null;

        if (BelritoApplication.app.checkout == null) {
            BelritoApplication.app.reloadSession();
        } else {
            mutation = com.shopify.buy3.Storefront.mutation(
                    new androidx.core.view.AddressUpdateOrTabListener(address));
        }

        if (mutation != null) {
            com.shopify.buy3.GraphCall call = BelritoApplication.app.getClient().mutateGraph(mutation);
            // Retry 5 times, first delay 800 ms, each delay 1.2x the previous one
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // ShippingRequiredCheck is the condition for retrying. The delays follow the same 800
            // ms times 1.2 schedule as in loadCheckoutStatus.
            ShippingRequiredCheck retryCheck = ShippingRequiredCheck.INSTANCE;
            new RetryHandler<>(5, unit.toMillis(800L), 1.2F, retryCheck, null);
            RetryHandler retryPolicy = new RetryHandler<>(5, unit.toMillis(800L), 1.2F, retryCheck, null);
            ((com.shopify.buy3.internal.RealGraphCall) call).enqueue(
                    null,
                    retryPolicy,
                    new MutationReplyHandler(mutation, listener, 7));
        }
    }

}
