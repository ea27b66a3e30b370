/*
 * Keeps fixed addresses for the service agreement, privacy policy, terms and privacy pages, and
 * exposes each through a static getter. openPolicyPage shows a page inside the app by starting
 * SimAccountPolicyActivity with the given title and address as intent extras. The start goes
 * through ActivityUtil's transition helper.
 */
package app.policy;

import android.app.Activity;
import android.content.Intent;

import com.zendaza.server.ctsmove.common.utils.ActivityUtil;
import com.zendaza.server.ctsmove.main.account.ui.SimAccountPolicyActivity;

public class PolicyLinks {

    private static String serviceAgreementUrl =
            "https://docs.example/static_html/service_agreement.html";
    private static String privacyPolicyUrl =
            "https://docs.example/static_html/privacy_policy.html";
    private static String termsUrl = "https://www.vendor.example/terms";
    private static String privacyUrl = "https://www.vendor.example/privacy";

    public static String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }

    public static String getPrivacyUrl() {
        return privacyUrl;
    }

    public static String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public static String getTermsUrl() {
        return termsUrl;
    }

    public static void openPolicyPage(Activity activity, String title, String url) {
        // The title and address go under the extra keys "title_key" and "url_key" without any
        // checks.
        Intent intent = new Intent(activity, SimAccountPolicyActivity.class);
        intent.putExtra("title_key", title);
        intent.putExtra("url_key", url);
        ActivityUtil.startWithTransition(activity, intent);
    }
}
