package detector;

import android.content.Context;
import android.graphics.Bitmap;

import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.models.FaceAttributes;
import com.zenralix.models.ModelFactory;
import com.zenralix.models.ModelSource;
import com.zenralix.models.RetinaFace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide access to the face detector built on the native RetinaFace model. getDetector()
 * returns null while the model cannot be built (missing asset or native library); it is tried
 * again on each call until it succeeds.
 */
public class FaceDetectorManager {
    /** Asset holding the RetinaFace model bytes. */
    public static final String RETINA_FACE_ASSET = "models/retina_face.bin";

    private static volatile FaceDetectorManager instance;

    public static FaceDetectorManager getInstance() {
        if (instance == null) {
            synchronized (FaceDetectorManager.class) {
                if (instance == null) {
                    instance = new FaceDetectorManager();
                }
            }
        }
        return instance;
    }

    private Detector detector;

    public synchronized Detector getDetector() {
        if (detector == null) {
            try {
                Context context = GlobalApplication.getContext();
                RetinaFace retinaFace = ModelFactory.getInstance(context)
                        .getRetinaFace(new ModelSource.AssetModelSource(context, RETINA_FACE_ASSET));
                if (retinaFace != null) {
                    detector = new Detector(retinaFace);
                }
            } catch (Throwable e) {
                // No asset or no native library: the detector stays unavailable.
                e.printStackTrace();
            }
        }
        return detector;
    }

    /** One detected face: its box and, when a gender model is present, its attributes. */
    public static class FaceResult {
        public RetinaFace.Detection detection;
        public FaceAttributes attributes;
    }

    public static class Detector {
        private final RetinaFace retinaFace;

        Detector(RetinaFace retinaFace) {
            this.retinaFace = retinaFace;
        }

        /** Faces found in the bitmap, largest first. */
        public List<FaceResult> detect(Bitmap bitmap) {
            List<RetinaFace.Detection> detections = new ArrayList<>(retinaFace.detect(bitmap));
            Collections.sort(detections, Collections.reverseOrder());
            List<FaceResult> results = new ArrayList<>();
            for (RetinaFace.Detection detection : detections) {
                FaceResult result = new FaceResult();
                result.detection = detection;
                results.add(result);
            }
            return results;
        }
    }
}
