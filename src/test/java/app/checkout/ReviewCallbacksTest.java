/*
 * Drives the review callbacks through the generated IntegrationEndpointsApi against a local
 * MockWebServer. Responses are queued with enqueue and served in the order requests arrive, so
 * each test issues one request at a time and waits for its answer before the next. Every callback
 * reports through one ResultCallback that puts success in front of its arguments and adds the list
 * to a blocking queue. The failure test also checks that each failed request is reported under the
 * error reporter's tag, in request order, with its endpoint path first.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import io.swagger.client.ApiClient;
import io.swagger.client.ApiException;
import io.swagger.client.api.IntegrationEndpointsApi;
import io.swagger.client.model.CreateProductReviewRequest;
import io.swagger.client.model.ProductReviewResponseWrapper;
import io.swagger.client.model.VoteReviewRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import model.ProductMetafields;
import model.TagItem;

/** Review requests to a local backend: summary, page, sort options, a new review and a vote, answered and failed. */
@RunWith(RobolectricTestRunner.class)
public class ReviewCallbacksTest {
    private final MockWebServer server = new MockWebServer();
    private final ApiClient client = new ApiClient();
    private final IntegrationEndpointsApi api = new IntegrationEndpointsApi(client);
    /**
     * Each entry is [success, args...], so Arrays.asList(false) means a failure that passed no
     * arguments.
     */
    private final BlockingQueue<List<Object>> heard = new LinkedBlockingQueue<>();
    /**
     * Copying args into a new list before inserting success keeps the callback's own array
     * unchanged.
     */
    private final ResultCallback callback = (success, args) -> {
        List<Object> answer = new ArrayList<>(Arrays.asList(args));
        answer.add(0, success);
        heard.add(answer);
    };

    @Before
    public void start() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // The trailing slash is stripped because the client appends paths that begin with a slash;
        // otherwise paths would start with //.
        client.basePath = server.url("").toString().replaceAll("/$", "");
        ShadowLog.clear();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    private List<Object> answer() throws InterruptedException {
        // Returns null after 10 s, so a callback that never fires shows up as a null in the
        // asserts.
        return heard.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void reviewRepliesReachTheListener() throws Exception {
        // The body has no review count, and the summary reports it as 0 rather than null.
        server.enqueue(new MockResponse().setBody("{\"averageRating\":4.5}"));
        api.getProductReviewSummaryAsync("42", new ProductReviewSummaryCallback("42", "p1", callback));
        List<Object> summary = answer();
        assertEquals(true, summary.get(0));
        assertEquals(4.5f, ((ProductMetafields) summary.get(1)).averageRating, 0);
        assertEquals(Long.valueOf(0), ((ProductMetafields) summary.get(1)).reviewCount);
        // takeRequest confirms the product id travelled as the shopifyProductId query parameter.
        assertEquals("/api/integration/productReviewSummary?shopifyProductId=42", server.takeRequest().getPath());

        // Plain strings come back as TagItem objects in the same order; index 1 is "helpful".
        server.enqueue(new MockResponse().setBody("[\"newest\",\"helpful\"]"));
        api.getProductReviewSortOptionsAsync(new ProductSortOptionsCallback("p1", callback));
        List<Object> sorts = answer();
        assertEquals(true, sorts.get(0));
        assertEquals("helpful", ((TagItem) ((List) sorts.get(1)).get(1)).value);

        // A page with no body counts as failed.
        server.enqueue(new MockResponse().setBody("{}"));
        // Two responses are queued up front: the first request takes "{}", which parses to a
        // wrapper, and the second takes the empty body.
        server.enqueue(new MockResponse().setBody(""));
        api.getProductReviewPaginatedAsync("42", 1, null, new ProductReviewPageCallback("42", 1, null, "tag", callback));
        assertTrue(answer().get(1) instanceof ProductReviewResponseWrapper);
        api.getProductReviewPaginatedAsync("42", 2, null, new ProductReviewPageCallback("42", 2, null, "tag", callback));
        // An empty body answers false with no further arguments.
        assertEquals(Arrays.asList(false), answer());

        // Bodiless 200 responses are enough for the create and vote calls to answer true.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        api.createProductReviewAsync(new CreateProductReviewRequest(), new ProductReviewCallback(new CreateProductReviewRequest(), "p1", callback));
        assertEquals(Arrays.asList(true), answer());
        api.productReviewVoteUpAsync(new VoteReviewRequest(), new ReviewVoteCallback(new VoteReviewRequest(), "tag", callback));
        assertEquals(Arrays.asList(true), answer());
    }

    @Test
    public void failedReviewRequestsAnswerFalseAndAreReported() throws Exception {
        // One 503 per request below, consumed in order.
        for (int i = 0; i < 5; i++) {
            server.enqueue(new MockResponse().setResponseCode(503));
        }
        api.getProductReviewSummaryAsync("42", new ProductReviewSummaryCallback("42", "p1", callback));
        assertEquals(Arrays.asList(false), answer());
        api.getProductReviewSortOptionsAsync(new ProductSortOptionsCallback("p1", callback));
        List<Object> sorts = answer();
        assertEquals(false, sorts.get(0));
        // Unlike the others, the sort options failure passes the ApiException and the status code
        // as arguments.
        assertEquals(503, ((ApiException) sorts.get(1)).code);
        assertEquals(503, sorts.get(2));
        api.getProductReviewPaginatedAsync("42", 3, null, new ProductReviewPageCallback("42", 3, null, "tag", callback));
        assertEquals(Arrays.asList(false), answer());
        api.createProductReviewAsync(new CreateProductReviewRequest(), new ProductReviewCallback(new CreateProductReviewRequest(), "p1", callback));
        assertEquals(Arrays.asList(false), answer());
        api.productReviewVoteUpAsync(new VoteReviewRequest(), new ReviewVoteCallback(new VoteReviewRequest(), "tag", callback));
        assertEquals(Arrays.asList(false), answer());

        // Each report begins with the endpoint path followed by a space, so the text before the
        // first space identifies the call.
        List<String> endpoints = new ArrayList<>();
        for (ShadowLog.LogItem report : ShadowLog.getLogsForTag(ErrorReporter.TAG)) {
            endpoints.add(report.msg.substring(0, report.msg.indexOf(' ')));
        }
        assertEquals(Arrays.asList("/api/integration/productReviewSummary", "/api/integration/productReview/sortOptions",
                "/api/integration/productReviewPaginated", "/api/integration/productReview", "/api/integration/productReviewVoteUp"), endpoints);
        // The third report is the paginated request's, and it carries the product id, page and
        // sort key as sent, null included.
        assertTrue(ShadowLog.getLogsForTag(ErrorReporter.TAG).get(2).msg.contains("Request: shopifyProductId:42, page3,sortKeynull"));
    }
}
