package com.zendaza.server.ctsmove.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zendaza.server.ctsmove.common.utils.PermissionChecker;
import com.zendaza.server.ctsmove.common.utils.PermissionHelper;

/**
 * Asks for the given permissions and returns to the page that started it, with RESULT_OK when
 * all were granted and RESULT_CANCELED otherwise. When the permissions were denied for good, the
 * system no longer asks, so the page opens the app's settings instead and returns after them.
 */
public class SimPermissionsActivity extends AppCompatActivity {
    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_SHOW_ANIM = "extra_show_anim";
    private static final String EXTRA_GO_SETTINGS = "extra_go_settings";
    private static final int REQUEST_PERMISSIONS = 0x1001;
    private static final int REQUEST_SETTINGS = 0x1002;

    private String[] permissions;

    public static void startActivityForResult(Activity activity, boolean showAnim, int requestCode, String... permissions) {
        startActivityForResult(activity, showAnim, requestCode, false, permissions);
    }

    /**
     * @param showAnim   whether the page opens with the window animation (callers pass false)
     * @param goSettings true when the permissions are denied for good: the settings page opens
     */
    public static void startActivityForResult(Activity activity, boolean showAnim, int requestCode, boolean goSettings, String... permissions) {
        Intent intent = new Intent(activity, SimPermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_SHOW_ANIM, showAnim);
        intent.putExtra(EXTRA_GO_SETTINGS, goSettings);
        activity.startActivityForResult(intent, requestCode);
        if (!showAnim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null) {
            permissions = new String[0];
        }
        if (savedInstanceState != null) {
            // The request or the settings page is already under way.
            return;
        }
        if (getIntent().getBooleanExtra(EXTRA_GO_SETTINGS, false)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null));
            try {
                startActivityForResult(intent, REQUEST_SETTINGS);
            } catch (Exception e) {
                finishWithResult();
            }
        } else if (!PermissionChecker.hasDeniedPermission(this, permissions)) {
            finishWithResult();
        } else {
            PermissionHelper.markRequested(this, permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINGS) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        setResult(PermissionChecker.hasDeniedPermission(this, permissions) ? RESULT_CANCELED : RESULT_OK);
        finish();
        if (!getIntent().getBooleanExtra(EXTRA_SHOW_ANIM, false)) {
            overridePendingTransition(0, 0);
        }
    }
}
