/*
 * Asks for a single runtime permission from any context and reports the outcome through a
 * callback. checkSinglePermission answers at once when the permission is held. Otherwise it parks
 * the callback in a static field and starts this page in a new task. The page then either shows
 * the settings dialog, when PermissionHelper reports the permission as permanently denied, or
 * shows the rationale as a toast and asks the system. The request, the settings OK button and the
 * cancel button all end in answer, which clears the parked callback, finishes the page and then
 * calls onGranted or onDenied. Only one request can be pending, since a later call replaces the
 * parked callback.
 */
package com.zendaza.server.ctsmove.common.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zendaza.server.ctsmove.common.utils.PermissionChecker;
import com.zendaza.server.ctsmove.common.utils.PermissionHelper;

import java.util.Collections;

/**
 * Asks for one permission on behalf of a caller that only has a context. A granted permission
 * answers at once; otherwise this page shows the rationale, asks, and answers through the
 * callback. When the permission is denied for good, it offers the app's settings page with the
 * settings alert.
 */
public class SimOneKeyApplyPermissionActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSION = "extra_permission";
    private static final String EXTRA_RATIONALE = "extra_rationale";
    private static final String EXTRA_SETTINGS_ALERT = "extra_settings_alert";
    private static final int REQUEST_PERMISSION = 0x2001;
    private static final String STATE_SETTINGS_ALERT = "state_settings_alert";

    /**
     * Saved across recreation so that a rebuilt page shows the settings dialog again; once set it
     * stays true for this instance.
     */
    private boolean settingsAlertShowing;

    /**
     * Static because a callback cannot travel in an Intent; set by checkSinglePermission, cleared
     * by answer.
     */
    private static PermissionCallback pendingCallback;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void checkSinglePermission(Context context, String permission, String rationale,
                                             String settingsAlert, PermissionCallback callback) {
        if (!PermissionChecker.hasDeniedPermission(context, new String[]{permission})) {
            callback.onGranted();
            return;
        }
        pendingCallback = callback;
        Intent intent = new Intent(context, SimOneKeyApplyPermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSION, permission);
        intent.putExtra(EXTRA_RATIONALE, rationale);
        intent.putExtra(EXTRA_SETTINGS_ALERT, settingsAlert);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated page never asks again; it only restores the settings dialog if that was
        // showing.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(STATE_SETTINGS_ALERT)) {
                showSettingsAlert();
            }
            return;
        }
        String permission = getIntent().getStringExtra(EXTRA_PERMISSION);
        if (PermissionHelper.Companion.isPermanentlyDenied(Collections.singletonList(permission), this)) {
            showSettingsAlert();
            return;
        }
        Toast.makeText(this, getIntent().getStringExtra(EXTRA_RATIONALE), Toast.LENGTH_SHORT).show();
        PermissionHelper.markRequested(this, new String[]{permission});
        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // The result arrays are not read; the permission is checked again, so a grant counts
            // only if PermissionChecker now sees it held.
            answer(!PermissionChecker.hasDeniedPermission(this,
                    new String[]{getIntent().getStringExtra(EXTRA_PERMISSION)}));
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SETTINGS_ALERT, settingsAlertShowing);
    }

    private void showSettingsAlert() {
        settingsAlertShowing = true;
        new AlertDialog.Builder(this)
                .setMessage(getIntent().getStringExtra(EXTRA_SETTINGS_ALERT))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", getPackageName(), null));
                    settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(settings);
                    // Answers denied at once, without waiting for the user to come back from
                    // settings; a grant made there shows up only in a later check.
                    answer(false);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> answer(false))
                .setCancelable(false)
                .show();
    }

    /**
     * Clears the callback before calling it, so a second answer reaches nobody and a callback that
     * starts a new check keeps its own.
     */
    private void answer(boolean granted) {
        PermissionCallback callback = pendingCallback;
        pendingCallback = null;
        finish();
        if (callback != null) {
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
