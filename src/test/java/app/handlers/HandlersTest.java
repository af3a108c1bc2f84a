/*
 * Checks two small helpers under Robolectric: PreferenceWriter.saveString must store a value that
 * a later getSharedPreferences lookup returns, and FocusOnTouchListener.INSTANCE must move focus
 * to the touched view while returning false.
 */
package app.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlersTest {
    @Test
    public void preferenceWriterCommitsTheString() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SharedPreferences prefs = activity.getSharedPreferences("test", 0);
        PreferenceWriter.saveString(prefs, "token", "abc");
        assertEquals("abc", activity.getSharedPreferences("test", 0).getString("token", null));
    }

    @Test
    public void touchTakesFocusAndLetsTheViewHandleTheTouch() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LinearLayout root = new LinearLayout(activity);
        EditText first = new EditText(activity);
        EditText second = new EditText(activity);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        // Focus starts on the first field, so the assert shows the listener moved it.
        first.requestFocus();

        // A single ACTION_DOWN at (1, 1) with no meta state, enough to trigger the listener.
        MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
        // Returning false leaves the event unconsumed, so the EditText's own touch handling still
        // runs.
        assertFalse(FocusOnTouchListener.INSTANCE.onTouch(second, down));
        assertTrue(second.hasFocus());
    }
}
