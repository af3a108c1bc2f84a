/*
 * Sends requests from the Swagger ApiClient to a MockWebServer bound to loopback on a free port,
 * with responses queued in the order requests go out. The first test hands each call a
 * NotificationCallback with a page number and records what it delivers; the second hands it a
 * NotificationDeliveredCallback and waits on the log lines Robolectric captures. The server is
 * shut down after each test.
 */
package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import io.swagger.client.ApiClient;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.model.NotificationListPaginatedDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Notification requests to a local backend: a page reaches the listener on the main thread, and so does a failure; a delivery is only logged. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallbacksTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void notificationPageAndFailureReachTheListener() throws Exception {
        // The first call gets an empty JSON object with status 200, the second a 500.
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient client = new ApiClient();
        // The trailing slash is dropped because every request path starts with "/".
        client.basePath = server.url("").toString().replaceAll("/$", "");
        List<List<Object>> heard = new ArrayList<>();
        // For page 2 the wait ends at one answer and for page 3 at two (page - 1), so each call is
        // answered before the next is sent and the queued responses match up.
        for (int page : new int[]{2, 3}) {
            client.executeAsync(client.buildCall("/api/notification/list", "GET", null, null), NotificationListPaginatedDto.class,
                    new NotificationCallback((success, data) -> heard.add(Arrays.asList(data)), page));
            for (int wait = 0; heard.size() < page - 1 && wait < 100; wait++) {
                Thread.sleep(50);
                // The callback's answer is expected on the main thread, so the main looper must be
                // idled for it to arrive.
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(heard.get(0).get(0) instanceof NotificationListPaginatedDto);
        // A successful page answers with the DTO followed by the page number the callback was
        // built with, here 2.
        assertEquals(2, heard.get(0).get(1));
        // The 500 answers with no data at all, so Arrays.asList of it is empty.
        assertEquals(Arrays.asList(), heard.get(1));
    }

    @Test
    public void deliveredNotificationIsOnlyLoggedAndReportedWhenItFails() throws Exception {
        // The first delivery gets an empty 200, the second a 404 with body "gone".
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(404).setBody("gone"));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient client = new ApiClient();
        client.basePath = server.url("").toString().replaceAll("/$", "");
        // Cleared so the log counts below start from zero.
        ShadowLog.clear();
        for (int answers = 1; answers <= 2; answers++) {
            client.executeAsync(client.buildCall("/api/notification/delivered/n1", "POST", null, null), null,
                    new NotificationDeliveredCallback(new NotificationEndpointsApi(client), "n1"));
            // Waits until the tag holds one line per answer so far, without idling the main
            // looper; the log lines are expected without it.
            for (int wait = 0; ShadowLog.getLogsForTag("notificationPost").size() < answers && wait < 100; wait++) {
                Thread.sleep(50);
            }
        }
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("notificationPost");
        // A 200 with an empty body is logged as "successnull - 200".
        assertEquals("successnull - 200", logged.get(0).msg);
        assertTrue(logged.get(1).msg.startsWith("gone - "));
        assertTrue(logged.get(1).msg.endsWith(" - 404"));
        // Only the failed delivery is expected to reach ErrorReporter, under the path up to
        // "delivered/" and the id "n1" given to the callback.
        String report = ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg;
        assertTrue(report.startsWith("/api/notification/delivered/ HTTP 404"));
        assertTrue(report.endsWith("RequestID: n1"));
    }
}
