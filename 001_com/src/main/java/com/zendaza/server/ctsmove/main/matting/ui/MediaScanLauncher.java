/*
 * Connects to the media scanner as soon as it is constructed, scans one file once connected, then
 * opens the scanned result in a viewer app. The two callbacks run in order: connection triggers
 * the scan, and completion launches the viewer and disconnects.
 */
package com.zendaza.server.ctsmove.main.matting.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * 扫描文件，完成后打开该文件
 */

public class MediaScanLauncher implements MediaScannerConnection.MediaScannerConnectionClient {
    /*将扫描的文件实体类*/
    private final File file;
    /*上下文对象*/
    private final Context context;
    /*扫描仪*/
    private final MediaScannerConnection scanner;

    public MediaScanLauncher(Context context, File file) {
        this.file = file;
        this.context = context;
        this.scanner = new MediaScannerConnection(context, this);
        scanner.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        scanner.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        try {
            if (uri != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                // Needed because the context may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // No app can view this file type.
        } finally {
            // Runs in finally so the connection is released whether a viewer was found, none was
            // found, or the URI was null.
            scanner.disconnect();
        }
    }
}
