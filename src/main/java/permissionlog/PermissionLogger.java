package permissionlog;

import analytics.Analytics;
import analytics.AnalyticsParams;

/**
 * Records in analytics that the app asked the user for a permission.
 */
public final class PermissionLogger {
    private PermissionLogger() {
    }

    public static void logRequest(String permission) {
        Analytics.logEvent("event_permission_request",
                new AnalyticsParams().put("permission", permission).build());
    }
}
