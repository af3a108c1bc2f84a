/*
 * Checks the GraphQL text built by CustomerAddressMutation, and how replies to Storefront
 * mutations are read, with a GraphClient aimed at a MockWebServer. client(...) queues the given
 * bodies in order and builds a client on the server's base URL with a fixed token and API version.
 * answers carries results from the client's callback thread to the test thread, which waits at
 * most five seconds per poll.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;

import com.shopify.buy3.GraphClient;
import com.shopify.buy3.Storefront;

import com.shopify.buy3.RetryHandler;
import com.shopify.graphql.support.ID;
import com.shopify.buy3.GraphCallResult;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Storefront mutations written by the app's definitions, sent to a local server, and their replies read by its handlers. */
public class CheckoutRepliesTest {
    private final MockWebServer server = new MockWebServer();
    private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private GraphClient client(String... replies) {
        for (String reply : replies) {
            server.enqueue(new MockResponse().setBody(reply));
        }
        // The trailing slash is dropped, as the client adds its own path.
        return new GraphClient(server.url("/").toString().replaceAll("/$", ""), "token", "2022-01", new OkHttpClient());
    }

    @Test
    public void addressMutationsAreWritten() {
        // The argument order picks the mutation: (token, id) writes the default address update,
        // and (id, token) writes the address delete.
        assertEquals("mutation {customerDefaultAddressUpdate(customerAccessToken:\"tok\",addressId:\"a1\"){customer{id,defaultAddress{id,formatted,"
                + "formattedArea,company,address1,countryCodeV2,address2,city,province,country,firstName,lastName,name,phone,zip}},"
                + "customerUserErrors{code,message,field}}}", Storefront.mutation(new CustomerAddressMutation("tok", new ID("a1"))).toString());
        assertEquals("mutation {customerAddressDelete(id:\"a1\",customerAccessToken:\"tok\"){deletedCustomerAddressId,"
                + "customerUserErrors{code,field,message}}}", Storefront.mutation(new CustomerAddressMutation(new ID("a1"), "tok")).toString());
    }

    /** A refused discount code: its user error, or the reply's GraphQL error, is what the listener gets. */
    @Test
    public void discountErrorsReachTheListener() throws Exception {
        GraphClient client = client("{\"data\":{\"checkoutDiscountCodeApplyV2\":{\"checkout\":null,\"checkoutUserErrors\":"
                + "[{\"code\":\"DISCOUNT_NOT_FOUND\",\"message\":\"Unable to find a valid discount\"}]}}}",
                "{\"errors\":[{\"message\":\"Throttled\"}]}");
        // The mutation text is only a stub field; the queued replies decide the outcome.
        Storefront.MutationQuery mutation = Storefront.mutation(m -> m.startField("checkoutDiscountCodeApplyV2"));
        // Mode 1 runs first and gets the user error reply, and mode 0 gets the "Throttled" GraphQL
        // error, in queue order.
        for (int mode : new int[]{1, 0}) {
            client.mutateGraph(mutation).enqueue(result -> {
                // ErrorMessageTask is run directly on the callback thread; only the success flag
                // and the first argument are kept.
                new ErrorMessageTask((success, args) -> answers.add(Arrays.asList(success, args[0])), (GraphCallResult) result, mode).run();
                return kotlin.Unit.INSTANCE;
            });
            // poll returns null after five seconds with no answer, which fails the comparison.
            assertEquals(Arrays.asList(false, mode == 1 ? "Unable to find a valid discount" : "Throttled"), answers.poll(5, TimeUnit.SECONDS));
        }
    }

    /** The shipping address update is sent again while its checkout is not ready. */
    @Test
    public void shippingAddressUpdateIsRetriedUntilReady() throws Exception {
        // %s takes the checkout's ready flag.
        String reply = "{\"data\":{\"checkoutShippingAddressUpdateV2\":{\"checkout\":{\"id\":\"k1\",\"ready\":%s}}}}";
        // Two not-ready replies and then a ready one.
        GraphClient client = client(String.format(reply, false), String.format(reply, false), String.format(reply, true));
        ((com.shopify.buy3.internal.RealGraphCall) client.mutateGraph(Storefront.mutation(m -> m.startField("checkoutShippingAddressUpdateV2"))))
                .enqueue(null, new RetryHandler<>(5, 1L, 1f, ShippingRequiredCheck.INSTANCE, null), result -> answers.add(result));
        GraphCallResult result = (GraphCallResult) answers.poll(5, TimeUnit.SECONDS);
        // Three requests: two repeats after ready=false, and the third, with ready=true, ends the
        // call.
        assertEquals(3, server.getRequestCount());
        assertEquals(true, ((Storefront.Mutation) ((GraphCallResult.Success) result).response.data).getCheckoutShippingAddressUpdateV2().getCheckout().getReady());
    }
}
