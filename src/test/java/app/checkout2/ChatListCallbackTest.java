/*
 * Runs a real ApiClient request against a MockWebServer on loopback and hands the response to
 * ChatListCallback, checking what it publishes and what it stores. An EventBus subscriber and the
 * callback's result listener both push into one blocking queue, so the test reads their answers in
 * arrival order with a timeout while the call runs asynchronously. Two responses are queued: a
 * chat list, then a 500. Success should post "update", answer true and fill app.chats; failure
 * should answer false and log an ErrorReporter entry naming the request fields and request ID.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrito.BelritoApplication;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.checkout.ErrorReporter;
import event.ChatUpdateEvent;
import io.realm.Realm;
import io.swagger.client.ApiClient;
import io.swagger.client.model.Chat;
import model.ChatMessage;
import model.ChatSession;

/** The visitor's chats asked of a local backend become the app's chat list; a failure answers false. */
@RunWith(RobolectricTestRunner.class)
public class ChatListCallbackTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Shared by the subscriber and the listener; a blocking queue lets the test thread wait for
     * results delivered from other threads.
     */
    private final BlockingQueue<Object> heard = new LinkedBlockingQueue<>();

    @Subscribe
    public void onChatUpdate(ChatUpdateEvent event) {
        // Only the event's message is queued; the success path expects the string "update" here
        // before the listener's answer.
        heard.add(event.message);
    }

    @Before
    public void start() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // Port 0 lets the system pick a free port, which url("") reads back below.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // Registered per test and unregistered in stop(), so an earlier test instance's queue
        // receives no later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    private void loadChats(ApiClient client) throws Exception {
        // executeAsync returns at once and results reach the queue later. "dev1" is passed as the
        // device ID and "tag" as the request ID that the failure report ends with.
        client.executeAsync(client.buildCall("/api/chats", "GET", null, null), new TypeToken<List<Chat>>() {}.getType(),
                new ChatListCallback("dev1", "tag", (success, args) -> heard.add(Arrays.asList(success, args))));
    }

    @Test
    public void chatsBecomeTheAppsChatListAndAFailureAnswersFalse() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"id\":\"ch1\",\"visitorId\":\"v1\",\"deviceId\":\"dev1\",\"status\":\"OPEN\","
                + "\"messages\":[{\"id\":\"m1\",\"text\":\"Hi\",\"senderName\":\"Ann\",\"type\":\"TEXT\",\"chatId\":\"ch1\"},"
                + "{\"id\":\"m2\",\"productId\":\"p1\",\"productTitle\":\"Hat\",\"type\":\"PRODUCT\"}]}]"));
        // MockWebServer answers in enqueue order, so the first loadChats gets the chat list and
        // the second the 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        ApiClient client = new ApiClient();
        // The trailing slash is stripped so "/api/chats" joins without a double slash.
        client.basePath = server.url("").toString().replaceAll("/$", "");
        BelritoApplication app = (BelritoApplication) RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the email is in place before the request; it reappears
        // as visitorId in the failure report.
        app.preferences.edit().putString("email", "ann@shop.test").commit();

        loadChats(client);
        assertEquals("update", heard.poll(10, TimeUnit.SECONDS));
        List answer = (List) heard.poll(10, TimeUnit.SECONDS);
        assertEquals(true, answer.get(0));
        assertEquals("", ((Object[]) answer.get(1))[0]);
        ChatSession chat = app.chats.get(0);
        assertEquals(Arrays.asList("ch1", "v1", "dev1"), Arrays.asList(chat.id, chat.visitorId, chat.deviceId));
        ChatMessage text = chat.messages.get(0);
        // The JSON gives no createDate, yet the mapped message holds an empty string there, not
        // null.
        assertEquals(Arrays.asList("Hi", "Ann", "TEXT", ""), Arrays.asList(text.text, text.senderName, text.type, text.createDate));
        ChatMessage product = chat.messages.get(1);
        assertEquals(Arrays.asList("p1", "Hat", "PRODUCT"), Arrays.asList(product.productId, product.productTitle, product.type));

        ShadowLog.clear();
        loadChats(client);
        answer = (List) heard.poll(10, TimeUnit.SECONDS);
        assertEquals(false, answer.get(0));
        String report = ShadowLog.getLogsForTag(ErrorReporter.TAG).get(0).msg;
        // The report names each request field, with fields never set shown as null.
        assertTrue(report.contains("Request: deviceId:dev1, itemId:null, status:null, type:null, updateDate:null, visitorId:ann@shop.test"));
        assertTrue(report.endsWith("RequestID: tag"));
    }
}
