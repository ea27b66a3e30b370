package flavor;

/**
 * The flavor an APK is built as. A restricted or review flavor keeps device ids, ads or the SDK
 * start after consent switched off; this build is the plain release flavor.
 */
public final class BuildFlavor {

    public static final BuildFlavor CURRENT = new BuildFlavor("release", false, false, false);

    /**
     * Whether the SDKs stay off after the user agrees to the policy.
     */
    public static final boolean skipSdkInit = false;

    public final String name;
    public final boolean restricted;
    public final boolean reviewMode;
    public final boolean adsDisabled;

    public BuildFlavor(String name, boolean restricted, boolean reviewMode, boolean adsDisabled) {
        this.name = name;
        this.restricted = restricted;
        this.reviewMode = reviewMode;
        this.adsDisabled = adsDisabled;
    }
}
