/*
 * Drives the generated REST client against a local MockWebServer and checks both sides of each
 * exchange: the request line, headers and body the server records, and the typed result or error
 * handed to the callback. Each test queues canned responses, makes one asynchronous call, blocks
 * on a Reply until its callback fires, then reads the recorded request with takeRequest. setUp
 * points client.basePath at a fresh server before every test and tearDown stops it, so each test
 * gets its own ApiClient and server and no queued response carries over.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import io.swagger.client.api.ApplicationConfigEndpointsApi;
import io.swagger.client.api.AuthenticationEndpointsApi;
import io.swagger.client.api.NotificationEndpointsApi;
import io.swagger.client.api.ShowcaseEndpointsApi;
import io.swagger.client.model.ApplicationConfigInitialDataDto;
import io.swagger.client.model.AuthenticateDto;
import io.swagger.client.model.AuthenticateResponseDto;
import io.swagger.client.model.InitialDataConfigDto;
import io.swagger.client.model.MenuDtoV2;
import io.swagger.client.model.ShowcaseItemDetailDto;
import io.swagger.client.model.ShowcaseItemDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs in Robolectric, the app's host: OkHttp 2 takes its Android platform once android.* is on the class path. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Held in a static field so the logger, and the WARNING level set on it in setUp, is not
     * garbage-collected and reset; java.util.logging keeps only weak references to named loggers.
     */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    private final ApiClient client = new ApiClient();

    /** Records the one answer of a call. */
    static final class Reply<T> implements ApiCallback<T> {
        /**
         * Counted down once by whichever callback fires. The fields are written before countDown,
         * so the latch's happens-before edge makes them visible to the test thread once await
         * returns.
         */
        final CountDownLatch done = new CountDownLatch(1);
        T result;
        ApiException error;
        /**
         * Starts at -1 so a callback that never ran can be told apart from a real status,
         * including the 0 the failure test expects when no server answers.
         */
        int status = -1;
        Map<String, List<String>> headers;

        @Override
        public void onFailure(ApiException e, int statusCode, Map<String, List<String>> responseHeaders) {
            error = e;
            status = statusCode;
            headers = responseHeaders;
            done.countDown();
        }

        @Override
        public void onSuccess(T result, int statusCode, Map<String, List<String>> responseHeaders) {
            this.result = result;
            status = statusCode;
            headers = responseHeaders;
            done.countDown();
        }

        @Override
        public void onDownloadProgress(long bytesRead, long contentLength, boolean done) {
        }

        @Override
        public void onUploadProgress(long bytesWritten, long contentLength, boolean done) {
        }

        /**
         * Fails the test if neither callback arrives within 10 seconds, and returns this so a call
         * can chain straight to a field, as in reply.await().result.
         */
        Reply<T> await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        SERVER_LOG.setLevel(Level.WARNING);
        // Port 0 lets the system pick a free port on the loopback address, so tests never compete
        // for a fixed port.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        String url = server.url("/").toString();
        client.basePath = url.substring(0, url.length() - 1);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void authenticatePostsTheDtoAndReadsTheToken() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"token\":\"tok-1\",\"multiStore\":true}"));
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(client);
        // The request assertions below expect this default header to arrive unchanged on the
        // request.
        api.apiClient.defaultHeaderMap.put("x-shopney-request-id", "req-1");
        AuthenticateDto dto = new AuthenticateDto();
        dto.setDomain("shop.example");
        dto.setEnvironment(AuthenticateDto.EnvironmentEnum.LIVE);
        dto.setLanguage("en");

        Reply<AuthenticateResponseDto> reply = new Reply<>();
        api.authenticateAsync(dto, reply);

        AuthenticateResponseDto result = reply.await().result;
        assertEquals(200, reply.status);
        assertEquals("tok-1", result.getToken());
        assertTrue(result.getMultiStore());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /authenticate HTTP/1.1", request.getRequestLine());
        assertEquals("req-1", request.getHeader("x-shopney-request-id"));
        // No access token was set in this test, so the request is expected to carry no
        // Authorization header.
        assertNull(request.getHeader("Authorization"));
        // The body is parsed instead of compared as a string, so field order and whitespace in the
        // serialized DTO don't matter; the enum is expected as its name, "LIVE".
        JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
        assertEquals("shop.example", body.get("domain").getAsString());
        assertEquals("LIVE", body.get("environment").getAsString());
        assertEquals("en", body.get("language").getAsString());
    }

    @Test
    public void initialDataSendsTokenAndLanguageAndRoundTripsThroughJson() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"applicationConfig\":{\"version\":7,\"appId\":\"app-1\","
                + "\"active\":true,\"pageSize\":30,\"forceUpdate\":{\"url\":\"market://x\",\"versions\":[\"1.0\"]},"
                + "\"messages\":[{\"id\":\"m1\",\"date\":\"2020-01-15T18:23:00.707+03:00\",\"level\":\"WARNING\"}]},"
                + "\"menus\":[{\"type\":\"MORE_TAB\"},{\"type\":\"NO_SUCH_TYPE\"}],"
                + "\"shopConfig\":{\"currency\":\"EUR\",\"locales\":[{\"locale\":\"de\",\"primary\":true}]},"
                + "\"themeConfig\":{\"layout\":\"LEFT_MENU\",\"themeName\":\"theme2\"}}"));
        // The assertions below expect this token in the Authorization header as "Bearer tok-2".
        client.setAccessToken("tok-2");
        Reply<InitialDataConfigDto> reply = new Reply<>();
        new ApplicationConfigEndpointsApi(client).getInitialDataAsync("de", reply);

        InitialDataConfigDto result = reply.await().result;
        RecordedRequest request = server.takeRequest();
        assertEquals("GET /api/applicationConfig/initialData?lang=de HTTP/1.1", request.getRequestLine());
        assertEquals("Bearer tok-2", request.getHeader("Authorization"));
        ApplicationConfigInitialDataDto config = result.getApplicationConfig();
        assertEquals(Long.valueOf(7), config.getVersion());
        assertEquals("app-1", config.getAppId());
        assertTrue(config.getActive());
        assertEquals(Integer.valueOf(30), config.getPageSize());
        assertEquals("market://x", config.getForceUpdate().getUrl());
        // Comparing toString keeps the +03:00 offset and the milliseconds in the check, which an
        // instant-only comparison would miss.
        assertEquals("2020-01-15T18:23:00.707+03:00", config.getMessages().get(0).getDate().toString());
        assertEquals("WARNING", config.getMessages().get(0).getLevel().getValue());
        // an unknown enum value reads as null, which the callers skip
        assertEquals(MenuDtoV2.TypeEnum.MORE_TAB, result.getMenus().get(0).getType());
        assertNull(result.getMenus().get(1).getType());
        assertEquals("EUR", result.getShopConfig().getCurrency());
        assertTrue(result.getShopConfig().getLocales().get(0).getPrimary());
        assertEquals("LEFT_MENU", result.getThemeConfig().getLayout().getValue());
        assertEquals("theme2", result.getThemeConfig().getThemeName());

        // the reply is cached as JSON and read back later
        InitialDataConfigDto cached = client.json.fromJson(client.json.toJson(result), InitialDataConfigDto.class);
        assertEquals("2020-01-15T18:23:00.707+03:00", cached.getApplicationConfig().getMessages().get(0).getDate().toString());
        assertEquals("LEFT_MENU", cached.getThemeConfig().getLayout().getValue());
    }

    @Test
    public void showcasesReadAsAList() throws Exception {
        server.enqueue(new MockResponse().setBody("[{\"id\":\"s1\",\"active\":true,\"type\":\"SHOWCASE_COUNTDOWNTIMER\","
                + "\"size\":\"LARGE\",\"createdAt\":\"2021-03-01T10:00:00.000Z\",\"backgroundImage\":{\"url\":\"http://img\"},"
                + "\"details\":[{\"type\":\"CATEGORY\",\"value\":\"c1\",\"countdownDate\":\"2021-04-01T00:00:00.000+02:00\"}]}]"));
        Reply<List<ShowcaseItemDto>> reply = new Reply<>();
        new ShowcaseEndpointsApi(client).getShowcasesV3Async("en", reply);

        List<ShowcaseItemDto> items = reply.await().result;
        assertEquals("/api/showcasesV3?lang=en", server.takeRequest().getPath());
        ShowcaseItemDto item = items.get(0);
        assertEquals("s1", item.getId());
        assertEquals("SHOWCASE_COUNTDOWNTIMER", item.getType().toString());
        assertEquals("LARGE", item.getSize().getValue());
        // 1614592800000 ms is 2021-03-01T10:00:00Z, the instant of the createdAt string, so the
        // trailing Z is read as UTC.
        assertEquals(1614592800000L, item.getCreatedAt().getMillis());
        assertEquals("http://img", item.getBackgroundImage().getUrl());
        ShowcaseItemDetailDto detail = item.getDetails().get(0);
        assertEquals("CATEGORY", detail.getType().toString());
        assertEquals("c1", detail.getValue());
        // Unlike createdAt, countdownDate is printed back with its +02:00 offset.
        assertEquals("2021-04-01T00:00:00.000+02:00", detail.getCountdownDate().toString());
    }

    @Test
    public void notificationReadPostsTheIdWithNoBody() throws Exception {
        // A 200 with an empty body; for a Void call the success callback is expected with a null
        // result.
        server.enqueue(new MockResponse().setResponseCode(200));
        Reply<Void> reply = new Reply<>();
        new NotificationEndpointsApi(client).readNotificationAsync("n-42", reply);

        reply.await();
        assertEquals(200, reply.status);
        assertNull(reply.error);
        assertNull(reply.result);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api/notification/read/n-42 HTTP/1.1", request.getRequestLine());
        // The id travels in the path, and the POST carries zero body bytes.
        assertEquals(0, request.getBodySize());
    }

    @Test
    public void failuresReachOnFailureWithTheirStatus() throws Exception {
        // One api object serves three calls. Each call is awaited before the next response is
        // queued, so each Reply gets the response queued just before it.
        AuthenticationEndpointsApi api = new AuthenticationEndpointsApi(client);

        server.enqueue(new MockResponse().setResponseCode(500).setHeader("X-Trace", "t1").setBody("{\"error\":\"boom\"}"));
        Reply<AuthenticateResponseDto> serverError = new Reply<>();
        api.authenticateAsync(new AuthenticateDto(), serverError);
        serverError.await();
        assertEquals(500, serverError.status);
        // The ApiException carries the HTTP status and raw body, and the response headers reach
        // onFailure too.
        assertEquals(500, serverError.error.code);
        assertEquals("{\"error\":\"boom\"}", serverError.error.responseBody);
        assertEquals("t1", serverError.headers.get("X-Trace").get(0));

        // A 200 whose body can't be parsed still ends in onFailure, with the real status and the
        // unparsed body.
        server.enqueue(new MockResponse().setBody("not json"));
        Reply<AuthenticateResponseDto> badBody = new Reply<>();
        api.authenticateAsync(new AuthenticateDto(), badBody);
        badBody.await();
        assertEquals(200, badBody.status);
        assertEquals("not json", badBody.error.responseBody);

        // With the server stopped the connection itself fails, so the status is 0 and the
        // ApiException wraps the IOException.
        server.shutdown();
        Reply<AuthenticateResponseDto> noServer = new Reply<>();
        api.authenticateAsync(new AuthenticateDto(), noServer);
        noServer.await();
        assertEquals(0, noServer.status);
        assertTrue(noServer.error.getCause() instanceof java.io.IOException);
    }
}
