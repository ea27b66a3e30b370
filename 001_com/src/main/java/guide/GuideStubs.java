package guide;

/**
 * All methods do nothing.
 */
public class GuideStubs {
    /**
     * Clears none of the guide flags GuideManager keeps in preferences.
     */
    public static void reset() {}
    public static void setEnabled(boolean b) {}
    public static void onGuideShown() {}
}
