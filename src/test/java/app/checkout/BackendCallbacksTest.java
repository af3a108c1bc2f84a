package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import io.swagger.client.ApiClient;
import io.swagger.client.model.NotificationListPaginatedDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A notification page asked of a local backend reaches the listener on the main thread, and so does a failure. */
@RunWith(RobolectricTestRunner.class)
public class BackendCallbacksTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void notificationPageAndFailureReachTheListener() throws Exception {
        server.enqueue(new MockResponse().setBody("{}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        ApiClient client = new ApiClient();
        client.basePath = server.url("").toString().replaceAll("/$", "");
        List<List<Object>> heard = new ArrayList<>();
        for (int page : new int[]{2, 3}) {
            client.executeAsync(client.buildCall("/api/notification/list", "GET", null, null), NotificationListPaginatedDto.class,
                    new NotificationCallback((success, data) -> heard.add(Arrays.asList(data)), page));
            for (int wait = 0; heard.size() < page - 1 && wait < 100; wait++) {
                Thread.sleep(50);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue(heard.get(0).get(0) instanceof NotificationListPaginatedDto);
        assertEquals(2, heard.get(0).get(1));
        assertEquals(Arrays.asList(), heard.get(1));
    }
}
