// Stand-in for the UMeng SDK version constants (push 6.4.7, common 9.4.4, asms 1.4.1) that
// UMengAdProvider checks.
package core;

public final class UMengVersion {
    private UMengVersion() {
    }

    public static String getPushVersion() {
        return "6.4.7";
    }

    public static String getCommonVersion() {
        return "9.4.4";
    }

    public static String getAsmsVersion() {
        return "1.4.1";
    }
}
