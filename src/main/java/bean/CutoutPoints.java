package bean;

import java.io.Serializable;

/**
 * Points of a template's layout, in pixels of the template's background picture.
 */
public class CutoutPoints implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * One point: x and y from the picture's top-left corner.
     */
    public static class CutoutPoint implements Serializable {
        private static final long serialVersionUID = 1L;

        public float x;
        public float y;

        public CutoutPoint() {
        }

        public CutoutPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
