package appinfo;

/**
 * Build facts read from the manifest meta-data at start (build_date, category, debug_switch).
 * category is replaced by the stored channel once one is saved.
 */
public final class BuildInfo {
    public static String buildDate;
    public static String category;
    public static boolean debugSwitch;

    private BuildInfo() {
    }
}
