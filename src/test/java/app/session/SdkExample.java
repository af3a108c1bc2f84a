package app.session;

import android.app.Activity;
import android.app.Application;

import com.cyrarix.sdk.instrumentation.OkHttp2Interceptor;
import com.cyrarix.sdk.instrumentation.OkHttp3Interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.net.InetAddress;

import app.http.HttpPlugin;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import performancemonitor.PerformanceMonitor;
import sdkserver.SdkServer;

/**
 * The SDK's example, run with: mvn -B -q test -Dtest=SdkExample
 * An app under Robolectric starts CyraRix with the performance and http monitors against the
 * stand-in server, makes one OkHttp 3 and one OkHttp 2 call through the capture interceptors, and
 * prints what the server received.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    @Test
    public void run() throws Exception {
        // frames come only as the clock moves, as on a device
        ShadowChoreographer.setPaused(true);
        SdkServer server = new SdkServer().start();
        MockWebServer shop = new MockWebServer();
        shop.enqueue(new MockResponse().setBody("{\"products\":[]}").setHeader("Content-Type", "application/json"));
        shop.enqueue(new MockResponse().setBody("{\"collections\":[]}").setHeader("Content-Type", "application/json"));
        shop.start(InetAddress.getByName("127.0.0.1"), 0);

        Application application = RuntimeEnvironment.getApplication();
        MonitorRegistry registry = new MonitorRegistry(application, new MonitorBase())
                .register(new PerformanceMonitor(application))
                .register(new HttpPlugin());
        new CyraRix(registry.monitors, application, server.url(), "example-api-key", null,
                false, false, false, registry.properties, registry.settings);
        Robolectric.buildActivity(Activity.class).setup();
        server.await("socket open", "", 10000);

        OkHttpClient okHttp3 = new OkHttpClient.Builder().addInterceptor(new OkHttp3Interceptor()).build();
        okHttp3.newCall(new Request.Builder().url(shop.url("/products")).build()).execute().close();
        com.squareup.okhttp.OkHttpClient okHttp2 = new com.squareup.okhttp.OkHttpClient();
        okHttp2.interceptors().add(new OkHttp2Interceptor());
        okHttp2.newCall(new com.squareup.okhttp.Request.Builder().url(shop.url("/collections").toString()).build())
                .execute().body().close();

        // live batches: the OkHttp 2 response is the last event the calls make
        server.await("frame 10", "\"tracker\":\"okhttp2\"", 5000);
        server.await("frame 10", "\"event\":\"performance\"", 5000);
        for (String item : server.received) {
            System.out.println(item);
        }
        shop.shutdown();
        server.stop();
    }
}
