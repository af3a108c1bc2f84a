package app.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.checkout2.MainThreadListCallback;
import io.realm.Realm;
import model.MenuItem;

/** Results that arrive on any thread reach their listeners on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadingCallbacksTest {

    /** A batch of three requests: the product callback hears true once, after the last one, failed or not. */
    @Test
    public void batchEndsAfterItsLastRequest() throws Exception {
        List<Boolean> heard = new ArrayList<>();
        AtomicInteger done = new AtomicInteger();
        for (boolean success : new boolean[]{true, false, true}) {
            Thread thread = new Thread(() -> new MainThreadCounterCallback(done, 3, heard::add).onResult(success));
            thread.start();
            thread.join();
            assertEquals(0, heard.size());
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(true), heard);
    }

    /** Menus that could not be translated are stored and reported as they were. */
    @Test
    public void listCallbackStoresTheFallback() {
        MenuItem menu = new MenuItem();
        menu.id = "m1";
        menu.title = "Sale";
        List<Object[]> heard = new ArrayList<>();
        new MainThreadListCallback((success, args) -> heard.add(new Object[]{success, args[0]}), new ArrayList<>(Arrays.asList(menu))).onResult(false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, heard.get(0)[0]);
        assertSame(menu, ((List) heard.get(0)[1]).get(0));
        assertEquals("Sale", Realm.getDefaultInstance().where(MenuItem.class).equalTo("id", "m1").findFirst().title);
    }
}
