/*
 * Robolectric tests of checkout2's listener classes, each built directly and driven by hand on a
 * set-up FragmentActivity after the default Realm is emptied. They cover the file-chooser chrome
 * client, the bitmap save callback, ClickHandler per item kind, the font binder and two dialog
 * click listeners. prompt() shows an AppCompat dialog holding a given field and idles the main
 * looper, so the dialog is showing before a listener acts on it. Shadows of the activity, keyboard
 * and dialogs let the tests read started intents, soft-input state and the latest dialog.
 */
package app.checkout2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belrito.BelritoApplication;
import com.belrito.R;
import com.belrito.base.util.AppHelper;
import com.belrito.base.util.ItemController;
import com.belrito.base.view.BelritoEditText;
import com.belrito.base.view.BelritoTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.ListItem;
import app.model.ShowcaseItem;
import io.realm.Realm;
import model.FontType;
import model.Product;

/** Chrome client, dialog, click and binding listeners of checkout2, on a running activity. */
@RunWith(RobolectricTestRunner.class)
public class ListenersTest {
    private FragmentActivity activity;

    @Before
    public void start() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.deleteAll();
        realm.commitTransaction();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void fileChooserStartsTheSystemChooserAndDropsAnEarlierCallback() {
        FileChooserChromeClient client = new FileChooserChromeClient(activity);
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        List<Object> first = new ArrayList<>();
        ValueCallback<Uri[]> second = value -> { };
        // Both calls answer true, meaning the client handles the chooser itself.
        assertTrue(client.onShowFileChooser(null, first::add, params));
        assertTrue(client.onShowFileChooser(null, second, params));
        // The earlier callback receives a single null before the second replaces it, so a page
        // waiting on it is released.
        assertEquals(Arrays.asList((Object) null), first);
        assertSame(second, client.fileCallback);
        // The chooser intent is started for a result with request code 100.
        assertEquals(100, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void logoBitmapIsSavedThenReported() {
        List<Object> saved = new ArrayList<>();
        // Once the bitmap is ready it is written to logo.png in the files directory, and only
        // after that is the given action run.
        new BitmapSaveCallback(activity, () -> saved.add("saved")).onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);
        assertTrue(new File(activity.getFilesDir(), "logo.png").length() > 0);
        assertEquals(Arrays.asList("saved"), saved);
    }

    /** Each kind of a list item's click: its link, its first showcase's link, its target, or the product of its id. */
    @Test
    public void listItemClicksOpenWhatTheirKindPointsAt() {
        ListItem item = new ListItem();
        item.targetId = "https://shop.test/target";
        item.targetType = "URL";
        item.link = "https://shop.test/link";
        ShowcaseItem showcase = new ShowcaseItem();
        showcase.linkUrl = "https://shop.test/showcase";
        item.showcaseItems = new ArrayList<>(Arrays.asList(showcase));
        ItemController controller = new ItemController(activity);
        List<String> opened = new ArrayList<>();
        // Kinds 3, 2, 5 and 0 open, in order, the item's link, its first showcase's link, its
        // targetId and the product of its id.
        for (int kind : new int[]{3, 2, 5, 0}) {
            new ClickHandler(controller, item, kind).onClick(null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            opened.add(intent == null ? null : intent.getDataString());
        }
        // No product screen is built here, so opening a product id starts nothing.
        assertEquals(Arrays.asList("https://shop.test/link", "https://shop.test/showcase", "https://shop.test/target", null), opened);
        item.showcaseItems.clear();
        // With no showcase items, kind 2 has nothing to open and starts no activity.
        new ClickHandler(controller, item, 2).onClick(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fontBinderAppliesTheTypefaceOfTheFontType() {
        BelritoTextView view = new BelritoTextView(activity);
        TextViewBinder.applyFont(FontType.LIGHT, activity, view, activity);
        // The binder applies the very Typeface that AppHelper gives for the type's name.
        assertSame(AppHelper.getFont(activity, "LIGHT"), view.getTypeface());
    }

    private AlertDialog prompt(BelritoEditText field) {
        // AppCompat dialogs need an AppCompat theme, so the activity is wrapped in one.
        Context themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light);
        AlertDialog dialog = new AlertDialog.Builder(themed).setView(field).create();
        dialog.show();
        // Idling runs the posted work of show(), so the dialog is up before the test clicks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void keyboardIsHiddenAndTheDialogClosed() {
        BelritoEditText field = new BelritoEditText(activity);
        AlertDialog dialog = prompt(field);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first so that hiding it can be observed.
        keyboard.showSoftInput(field, 0);
        new DismissKeyboardClickListener(new AlertDialogHelper(activity), field, dialog, 0).onClick(null);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertFalse(dialog.isShowing());
    }

    /** A wrong address keeps the prompt open and marks the field; a new valid one is kept, asks to be told, and closes it. */
    @Test
    public void emailPromptKeepsAValidAddressAndAsksForTheProduct() {
        BelritoApplication app = BelritoApplication.instance;
        BelritoEditText field = new BelritoEditText(activity);
        AlertDialog dialog = prompt(field);
        Product product = new Product();
        product.id = "p1";
        field.setText("ann@");
        // The listener reads the field at each click, so the same instance is reused after the
        // text changes.
        SaveEmailClickListener listener = new SaveEmailClickListener(new AlertDialogHelper(activity), field, "old@shop.test", null, product, dialog);
        listener.onClick(null);
        assertTrue(dialog.isShowing());
        // An invalid address turns the field red, keeps the dialog open and stores nothing.
        assertEquals(activity.getResources().getColor(R.color.base_red), field.getCurrentTextColor());
        assertNull(app.preferences.getString("email", null));

        // Reset to false so that the true read below can only come from the listener.
        app.guestMode = false;
        field.setText("ann@shop.test");
        listener.onClick(null);
        assertFalse(dialog.isShowing());
        assertEquals("ann@shop.test", app.preferences.getString("email", null));
        assertTrue(app.guestMode);
        ArrayList<View> told = new ArrayList<>();
        // A new dialog carrying the inform-me message is found by its text in the dialog's window.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(told,
                activity.getString(R.string.product_detail_alert_message_inform_me), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, told.size());
    }
}
