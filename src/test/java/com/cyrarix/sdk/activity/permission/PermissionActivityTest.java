/*
 * Robolectric tests of PermissionActivity. It reads an action from KEY_ACTIVITY_ACTION and a
 * matching request extra, then either asks for runtime permissions, shows a settings dialog, or
 * launches a location-settings resolution. Each test launches it through setup(), answers through
 * its result callbacks, and checks that it finishes only once its own request is answered.
 */
package com.cyrarix.sdk.activity.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import permissionrequest.PermissionRequest;
import permissionrequest.SettingsRequest;
import permissions.PermissionDispatcher;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * The application context, used to build explicit intents, pending intents and package manager
     * entries.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    private PermissionActivity launch(Intent intent) {
        // setClass makes the extras-only intent explicit. setup() runs the activity through
        // resume, so its request has already been made when launch returns.
        return Robolectric.buildActivity(PermissionActivity.class, intent.setClass(application, PermissionActivity.class))
                .setup().get();
    }

    @Test
    public void requestsThePermissionsAndHandsTheResultOn() {
        final List<Integer> results = new ArrayList<>();
        // Records each delivered result as code * 10 + first grant. A denied code 5 therefore
        // gives 5 * 10 + (-1) = 49.
        PermissionDispatcher.Listener listener = (code, permissions, grants) -> results.add(code * 10 + grants[0]);
        // The listener is added to the process-wide dispatcher and removed at the end of the test,
        // so other tests do not receive results.
        PermissionDispatcher.Holder.INSTANCE.listeners.add(listener);
        String[] camera = {Manifest.permission.CAMERA};
        PermissionActivity activity = launch(new Intent().putExtra("KEY_ACTIVITY_ACTION", "ACTION_REQUEST_PERMISSION")
                .putExtra("KEY_ACTIVITY_PERMISSION_REQUEST", new PermissionRequest(camera, 5, false, null)));

        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(camera, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The result for code 4 is ignored. Only code 5, which was actually requested, reaches the
        // listener, so the list holds the single value 49 and the activity finishes.
        activity.onRequestPermissionsResult(4, camera, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(5, camera, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(5 * 10 + PackageManager.PERMISSION_DENIED), results);
        assertTrue(activity.isFinishing());
        PermissionDispatcher.Holder.INSTANCE.listeners.remove(listener);
    }

    @Test
    public void settingsDialogOpensTheSettingsWhenTheyResolve() {
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        // Registers an activity that resolves ACTION_SETTINGS, which the positive button needs
        // before it starts the settings screen.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_SETTINGS), settings);
        PermissionActivity activity = launch(new Intent().putExtra("KEY_ACTIVITY_ACTION", "ACTION_SHOW_SETTINGS")
                .putExtra("KEY_ACTIVITY_SETTINGS_REQUEST", new SettingsRequest("T", "M", Settings.ACTION_SETTINGS)));

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog shows the SettingsRequest title and message.
        assertEquals("T M", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the button click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent carries the request's settings action, and the activity then
        // finishes.
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void locationSettingsResolutionFinishesOnItsResult() {
        // Android 12 and later require a mutability flag when creating a PendingIntent, so
        // FLAG_IMMUTABLE is given.
        PendingIntent resolution = PendingIntent.getActivity(application, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        PermissionActivity activity = launch(new Intent().putExtra("KEY_ACTIVITY_ACTION", "ACTION_REQUEST_LOCATION_SETTINGS")
                .putExtra("KEY_ACTIVITY_LOCATION_SETTING_INTENT", resolution));

        // The resolution is started as an intent sender with request code 2.
        assertEquals(2, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        // A result under another code, 1, leaves the activity running. Only code 2 finishes it,
        // even with result code 0.
        activity.onActivityResult(1, 0, null);
        assertTrue(!activity.isFinishing());
        activity.onActivityResult(2, 0, null);
        assertTrue(activity.isFinishing());
        // A new intent on the same instance starts a fresh permission request. Its answer under
        // code 6 must not throw, though no listener is registered.
        activity.onNewIntent(new Intent().putExtra("KEY_ACTIVITY_ACTION", "ACTION_REQUEST_PERMISSION")
                .putExtra("KEY_ACTIVITY_PERMISSION_REQUEST", new PermissionRequest(new String[]{"a"}, 6, false, null)));
        activity.onRequestPermissionsResult(6, new String[]{"a"}, new int[]{0});
    }
}
