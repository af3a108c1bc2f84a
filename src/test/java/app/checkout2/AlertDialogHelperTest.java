/*
 * Robolectric tests of AlertDialogHelper on a set-up activity, with the default Realm emptied
 * before each test. One test drives the retry dialog. Its first button closes the dialog at once
 * and runs the retry action only after the main looper advances 500 ms, and its second button
 * finishes the activity. The other test stores app settings holding one read and one unread
 * message. It checks that show() builds a dialog, that confirming it marks the unread message
 * read, and that a second helper then has nothing to show.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.model.AppSettings;
import app.model.MessageItem;
import io.realm.Realm;
import io.realm.RealmList;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogHelperTest {
    private Activity activity;

    @Before
    public void start() {
        // Deleting every stored object before each test keeps settings and messages from an
        // earlier test from changing what show() finds.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void aButtonClosesTheDialogThenRunsItsActionHalfASecondLater() {
        AtomicInteger retries = new AtomicInteger();
        AlertDialogHelper helper = new AlertDialogHelper(activity);
        helper.showRetryDialog(retries::incrementAndGet, false, null);
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("TRY AGAIN", helper.dialog.getButton().getText().toString());

        helper.dialog.getButton().performClick();
        assertFalse(shown.isShowing());
        // Still zero right after the click: the action is posted with a delay rather than run
        // inline, and idling the main looper for 500 ms is what releases it.
        assertEquals(0, retries.get());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(1, retries.get());

        helper.showRetryDialog(retries::incrementAndGet, false, null);
        // The second button ends the screen instead; after the same delay the activity reports it
        // is finishing.
        helper.dialog.getSecondButton().performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showTellsTheFirstUnreadShopMessageOnceAndMarksItRead() {
        AppSettings settings = new AppSettings();
        settings.storeId = "app";
        settings.messages = new RealmList<>();
        for (String id : new String[]{"m1", "m2"}) {
            MessageItem message = new MessageItem();
            message.id = id;
            message.title = "Message " + id;
            // Only m2 is left unread, so it is the message show() is expected to present.
            message.read = id.equals("m1");
            settings.messages.add(message);
        }
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(settings);
        realm.commitTransaction();

        AlertDialogHelper helper = new AlertDialogHelper(activity);
        helper.show();
        assertNotNull(helper.dialog);
        helper.dialog.getButton().performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Index 1 is m2; its read flag is now stored, which is why the next helper builds no
        // dialog.
        assertTrue(DbHelper.getAppSettings(realm).messages.get(1).isRead());

        AlertDialogHelper again = new AlertDialogHelper(activity);
        again.show();
        assertNull(again.dialog);
    }
}
