package events;

import android.graphics.Bitmap;

/**
 * Posted on the event bus to show or hide the magnified preview while touching up a cut-out.
 */
public class PreviewEvent {
    public Bitmap bitmap;
    public boolean display;
    /**
     * Where the preview goes (a corner of the screen).
     */
    public int location;

    public PreviewEvent(Bitmap bitmap, boolean display, int location) {
        this.bitmap = bitmap;
        this.display = display;
        this.location = location;
    }
}
