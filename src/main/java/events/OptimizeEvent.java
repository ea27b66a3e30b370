package events;

import android.graphics.Bitmap;

/**
 * Posted on the event bus when a manual touch-up of the cut-out is done.
 */
public class OptimizeEvent {
    public Bitmap bitmap;

    public OptimizeEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
