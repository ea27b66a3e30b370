package face;

import android.app.Activity;
import android.content.Intent;

import com.zendaza.server.ctsmove.main.camera.ui.SimFaceCaptureActivity;
import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;

/**
 * Gets a face photo for the hairstyle page: the user picks a photo, the face detector looks for
 * a face in it, and the callback gets the photo path with the face found. A photo without a face
 * (or closing the picker) ends in onCancel.
 */
public final class FaceCapture {
    private static Callback pendingCallback;

    private FaceCapture() {
    }

    public static void start(Activity activity, Callback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, SimFaceCaptureActivity.class));
    }

    /** Hands the outcome to the waiting callback, once. */
    public static void deliver(String photoPath, FaceDetectorUtil.FaceInfo faceInfo, boolean isUsedDefaultVersion) {
        Callback callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return;
        }
        if (photoPath == null || faceInfo == null) {
            callback.onCancel();
        } else {
            callback.onFaceDetected(photoPath, faceInfo, isUsedDefaultVersion);
        }
    }

    public interface Callback {
        /**
         * @param isUsedDefaultVersion true when the photo came from the album picker (the default
         *                             way) rather than from the in-app camera
         */
        void onFaceDetected(String photoPath, FaceDetectorUtil.FaceInfo faceInfo, boolean isUsedDefaultVersion);

        void onCancel();
    }
}
