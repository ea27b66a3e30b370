/*
 * Runs face detection on a bitmap through the shared FaceDetectorManager detector and reduces the
 * first detected face to a Serializable FaceInfo holding its rounded bounds and a sex code.
 * detectFaceInfo checks readiness, then calls detectFaces, which fetches the detector from the
 * singleton again.
 */
package com.zendaza.server.ctsmove.main.camera.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.zenralix.models.RetinaFace;
import com.zenralix.models.Gender;

import java.io.Serializable;
import java.util.List;

import detector.FaceDetectorManager;

public class FaceDetectorUtil {

    /**
     * Gives three kinds of result: an empty FaceInfo (rect null, sex FEMALE) when the detector is
     * not ready, null when no face is found or any Throwable is raised, and a filled FaceInfo
     * otherwise.
     */
    public static FaceInfo detectFaceInfo(Bitmap bitmap) {
        try {
            if (!isDetectorReady()) {
                return new FaceInfo();
            }

            List<FaceDetectorManager.FaceResult> faces = detectFaces(bitmap);
            if (faces == null || faces.size() <= 0) {
                return null;
            }

            // Only the first face in the list is reported; any others are ignored.
            FaceDetectorManager.FaceResult face = faces.get(0);
            if (face == null) {
                return null;
            }

            FaceInfo faceInfo = new FaceInfo();

            if (face.detection != null && face.detection.bounds != null) {
                Rect rect = new Rect();
                face.detection.bounds.round(rect);

                faceInfo.rect = new FaceInfo.MyRec(rect);
            }

            if (face.attributes != null) {
                // Any gender other than FEMALE maps to MALE; without attributes, sex keeps its
                // FEMALE default.
                faceInfo.sex = (face.attributes.gender == Gender.FEMALE) ? FaceInfo.FEMALE : FaceInfo.MALE;
            }

            return faceInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    // 检测器未就绪时返回null
    public static List<FaceDetectorManager.FaceResult> detectFaces(Bitmap bitmap) {
        final FaceDetectorManager.Detector detector = FaceDetectorManager.getInstance().getDetector();
        if (detector == null) {
            return null;
        }
        return detector.detect(bitmap);
    }

    public static boolean isDetectorReady() {
        return FaceDetectorManager.getInstance().getDetector() != null ? true : false;
    }

    public static class FaceInfo implements Serializable {
        public static final int MALE = 1;
        public static final int FEMALE = 12;
        public MyRec rect;
        public int sex = FEMALE;

        public static class MyRec implements Serializable {
            public int right;
            public int left;
            public int bottom;
            public int top;

            /**
             * Copies the four edges so the serialized FaceInfo holds plain ints rather than the
             * Rect itself.
             */
            public MyRec(@NonNull Rect rect) {
                this.left = rect.left;
                this.top = rect.top;
                this.right = rect.right;
                this.bottom = rect.bottom;
            }
        }

    }

}
