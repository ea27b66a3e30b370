/*
 * Opens SimHairActivity from the application context and passes a photo path and serializable face
 * data in a Bundle. The keys must match the ones the activity reads.
 */
package hair;

import android.os.Bundle;

import com.zendaza.server.ctsmove.common.utils.ActivityNavigator;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zendaza.server.ctsmove.main.hair.ui.SimHairActivity;

import com.zendaza.server.ctsmove.main.camera.util.FaceDetectorUtil;

public class HairPhotoLauncher {
    public static void launchSimHair(String photoPath, FaceDetectorUtil.FaceInfo faceInfo) {
        Bundle b = new Bundle();
        b.putString("HAIR_PHOTO_PATH", photoPath);
        b.putSerializable("FACE_INFO", faceInfo);
        ActivityNavigator.startActivity(SimHairActivity.class, GlobalApplication.getContext(), b);
    }

    public static void launchSimHairFromCamera(String photoPath, FaceDetectorUtil.FaceInfo faceInfo) {
        Bundle b = new Bundle();
        b.putString("HAIR_PHOTO_PATH", photoPath);
        b.putSerializable("FACE_INFO", faceInfo);
        // This source-page extra is the only difference from launchSimHair.
        b.putString("EXTRA_FROM_SOURCE_PAGE", "SOURCE_PAGE_CAMERA");
        ActivityNavigator.startActivity(SimHairActivity.class, GlobalApplication.getContext(), b);
    }
}
