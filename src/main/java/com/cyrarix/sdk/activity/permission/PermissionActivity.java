/*
 * Acts as a short-lived host that performs one action chosen by the "KEY_ACTIVITY_ACTION" extra of
 * its intent: it requests runtime permissions, shows a dialog that offers a settings screen, or
 * starts a location-settings resolution from a PendingIntent, and it finishes at once on any other
 * action. Both onCreate and onNewIntent go through handleIntent, so a reused instance handles each
 * new request. Permission results are checked against the request stored in the current intent and
 * passed to the PermissionDispatcher singleton, unless a rationale dialog is shown first. A
 * location resolution ends in onActivityResult.
 */
package com.cyrarix.sdk.activity.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import permissionrequest.PermissionRequest;
import permissionrequest.SettingsButtonListener;
import permissionrequest.RationaleCancelListener;
import permissionrequest.CancelButtonListener;
import permissionrequest.PermissionRetryListener;
import permissionrequest.SettingsRequest;
import permissionrequest.DialogCancelListener;

import permissions.PermissionDispatcher;

import app.session.NotificationIds;

import util.Logger;

public class PermissionActivity extends Activity {
    public static final int NO_REQUEST_CODE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(NotificationIds.pemission_activity);
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Kept as the activity's intent, so onRequestPermissionsResult reads this request.
        setIntent(intent);
        handleIntent(intent);
    }

    public final void handleIntent(Intent intent) {
        String action = intent.getStringExtra("KEY_ACTIVITY_ACTION");

        // Each case reads its own serializable or parcelable extra, and only the default case
        // finishes here; the other cases leave the activity open until a result callback or a
        // dialog handler acts.
        switch (action) {
            case "ACTION_REQUEST_PERMISSION": {
                final PermissionRequest permissionRequest = (PermissionRequest) intent.getSerializableExtra("KEY_ACTIVITY_PERMISSION_REQUEST");
                // The result arrives in onRequestPermissionsResult with this requestCode, which is
                // compared there against the same stored request.
                requestPermissions(permissionRequest.permissions,
                                   permissionRequest.requestCode);
                break;
            }
            case "ACTION_SHOW_SETTINGS": {
                final SettingsRequest settingsRequest = (SettingsRequest) intent.getSerializableExtra("KEY_ACTIVITY_SETTINGS_REQUEST");
                final AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(settingsRequest.title)
                        .setMessage(settingsRequest.message)
                        .setOnCancelListener(new DialogCancelListener(this))
                        .setNegativeButton("Cancel", new CancelButtonListener(this));

                String intentName = settingsRequest.settingsAction;
                // When the requested screen does not resolve, Settings.ACTION_SETTINGS is chosen
                // only when some activity can resolve it.
                if (!canResolveIntent(intentName) && canResolveIntent(Settings.ACTION_SETTINGS)) {
                    intentName = Settings.ACTION_SETTINGS;
                }
                // If neither the requested action nor general settings resolves, the dialog shows
                // only Cancel, so no unresolvable intent is offered. Example: an unresolvable
                // action on a device with a Settings app falls back to Settings.ACTION_SETTINGS.
                if (canResolveIntent(intentName)) {
                    builder.setPositiveButton("Settings", new SettingsButtonListener(this, intentName));
                }

                builder.show();
                break;
            }
            case "ACTION_REQUEST_LOCATION_SETTINGS": {
                final PendingIntent locationSettingsIntent = intent.getParcelableExtra("KEY_ACTIVITY_LOCATION_SETTING_INTENT");
                try {
                    // Request code 2 is the one onActivityResult waits for before it finishes; a
                    // send failure is only logged, and the activity stays open.
                    startIntentSenderForResult(locationSettingsIntent.getIntentSender(), 2, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Logger.error(e);
                }
                break;
            }
            default: {
                finish();
                break;
            }
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which are
     * the ones an implicit startActivity would reach; an empty list gives false.
     */
    public final boolean canResolveIntent(String intentName) {
        Intent intent = new Intent(intentName);
        PackageManager packageManager = getPackageManager();

        final int flags = PackageManager.MATCH_DEFAULT_ONLY;
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, flags);
        return list.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the location-settings launch finishes here, and other request codes leave the
        // activity running.
        if (requestCode == 2) {
            finish();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        final PermissionRequest permissionRequest = (PermissionRequest) getIntent().getSerializableExtra("KEY_ACTIVITY_PERMISSION_REQUEST");
        // A request code that does not match the stored request is not forwarded, but the activity
        // still finishes.
        if (requestCode == permissionRequest.requestCode) {
            // An interrupted request delivers empty arrays
            if (permissionRequest.showRationale && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Only the first permission decides whether the rationale is offered, even when
                // several were requested.
                String permission = permissions[0];
                // Android returns false here in some cases, for instance after the user chose not
                // to be asked again; that skips the dialog and forwards the denial directly.
                if (shouldShowRequestPermissionRationale(permission)) {
                    new AlertDialog.Builder(this)
                            .setTitle("Permission Denied")
                            .setMessage(permissionRequest.rationaleMessage)
                            .setNegativeButton("Cancel", new RationaleCancelListener(this, requestCode, permissions, grantResults))
                            .setPositiveButton("Request", new PermissionRetryListener(this, permissionRequest))
                            .show();
                    // Returning skips finish and keeps the activity alive behind the dialog; its
                    // listeners receive the results or the request instead of the dispatcher.
                    return;
                }
            }

            PermissionDispatcher.Holder.INSTANCE.onRequestPermissionsResult(permissionRequest.requestCode, permissions, grantResults);
        }

        finish();
    }
}
