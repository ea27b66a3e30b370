/*
 * Opens SimPhotoWallActivity for a result on first creation and shows no layout of its own. When
 * the pick comes back, the path is decoded at screen size and the face detector runs on a
 * background thread. The outcome is then passed to FaceCapture.deliver on the UI thread and the
 * activity finishes. A cancelled or empty pick delivers null for both path and face and finishes
 * at once.
 */
package com.zendaza.server.ctsmove.main.camera.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;
import com.zendaza.server.ctsmove.main.photos.ui.SimPhotoWallActivity;

import face.FaceCapture;
import imaging.ImageLoader;

/**
 * Screen-less step of FaceCapture: opens the photo picker, runs the face detector on the picked
 * photo (decoded at screen size, as the hairstyle page decodes it) and reports to FaceCapture.
 */
public class SimFaceCaptureActivity extends Activity {
    /**
     * Only results carrying this code are handled. Results with any other code are ignored.
     */
    private static final int REQUEST_PICK = 1069;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the pending picker result still arrives, so
        // launching again would open a second picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SimPhotoWallActivity.class);
            intent.putExtra("pickerBackground", true);
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        // A cancelled pick usually has no intent. A missing or empty path ends the flow with
        // nothing delivered but the flag.
        final String path = data == null ? null : data.getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            FaceCapture.deliver(null, null, true);
            finish();
            return;
        }
        // The screen size in pixels becomes the decode target, which bounds the bitmap's sampled
        // size.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Decoding and detection run off the main thread. Only delivery and finish go back to the
        // UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FaceDetectorUtil.FaceInfo faceInfo = null;
                // Any exception from decoding or detection leaves faceInfo null, which is then
                // handled just like no face being found.
                try {
                    Bitmap bitmap = ImageLoader.decodeSampledBitmap(path, width, height);
                    faceInfo = FaceDetectorUtil.detectFaceInfo(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy lets the inner Runnable capture the result.
                final FaceDetectorUtil.FaceInfo result = faceInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Toast.makeText(getApplicationContext(), R.string.sim_no_face_found, Toast.LENGTH_SHORT).show();
                        }
                        // Delivered even when no face was found, so FaceCapture receives the path
                        // together with a null face after the toast.
                        FaceCapture.deliver(path, result, true);
                        finish();
                    }
                });
            }
        }).start();
    }
}
