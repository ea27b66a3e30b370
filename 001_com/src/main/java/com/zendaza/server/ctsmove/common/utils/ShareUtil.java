/*
 * Shares an existing file through the system chooser and maps the outcome to a ShareResult:
 * Illegal for an empty path, NonExist for a missing file, Fail when starting the activity throws,
 * Success otherwise; the shown methods do not produce Unknown.
 */
package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.zendaza.server.ctsmove.R;

import java.io.File;

public class ShareUtil {
    public enum ShareResult { NonExist, Illegal, Fail, Success, Unknown, }

    public static ShareResult shareFile(Context ctx, String path) {
        if (TextUtils.isEmpty(path)) {
            return ShareResult.Illegal;
        }

        File file = new File(path);
        if (!file.exists()) {
            return ShareResult.NonExist;
        }

        file = new File(path);
        Uri uri = Uri.fromFile(file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.sim_about_share));
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(ctx, ApkInstaller.getFileProviderAuthority(ctx), file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
            shareIntent.setDataAndType(uriForFile, "image/*");
            // setFlags replaces any flags already set on the intent.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            shareIntent.setDataAndType(uri, "image/*");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return startChooser(ctx, shareIntent, ctx.getString(R.string.sim_app_name_global_new));
    }

    /**
     * Any exception from startActivity becomes Fail rather than propagating.
     */
    public static ShareResult startChooser(Context ctx, Intent intent, String title) {
        try {
            ctx.startActivity(Intent.createChooser(intent, title));
        } catch (Exception ex) {
            return ShareResult.Fail;
        }
        return ShareResult.Success;
    }

    /**
     * Like startChooser but launches the intent directly and prints the stack trace on failure.
     */
    public static ShareResult startActivity(Context ctx, Intent intent) {
        try {
            ctx.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
            return ShareResult.Fail;
        }
        return ShareResult.Success;
    }
}
