// Stand-in for Baidu Mobads SDK's permission switches (com.baidu.mobads.sdk.api.MobadsPermissionSettings),
// found under the renamed package `sky`. Nothing is read from the device here.
package sky;

public final class PermissionSettings {
    private PermissionSettings() {
    }

    public static void setPermission() {
    }
}
