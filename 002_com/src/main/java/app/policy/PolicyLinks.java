/*
 * Holds four static document addresses and opens a given title and address in
 * SimAccountPolicyActivity, passing them as intent extras under "title_key" and "url_key". The
 * four getters return whatever the matching field holds at the moment of the call.
 */
package app.policy;

import android.app.Activity;
import android.content.Intent;

import app.permissions.ActivityUtils;

import com.zendaza.server.ctsmove.main.account.ui.SimAccountPolicyActivity;

public class PolicyLinks {
    /**
     * The fields are public and not final, so any code can replace an address at runtime, and
     * later getter calls return the replacement.
     */
    public static String serviceAgreementUrl = "https://static.app-docs.example/static_html/service_agreement.html";
    public static String privacyPolicyUrl = "https://static.app-docs.example/static_html/privacy_policy.html";
    public static String termsUrl = "https://www.apowersoft.cn/terms";
    public static String privacyUrl = "https://www.apowersoft.cn/privacy";

    /**
     * The activity opened here reads the page only from the two extras, so a null title or url is
     * passed on unchanged.
     */
    public static void openPolicyPage(Activity context, String title, String url) {
        Intent intent = new Intent(context, SimAccountPolicyActivity.class);
        intent.putExtra("title_key", title);
        intent.putExtra("url_key", url);
        ActivityUtils.startActivity(context, intent);
    }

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
}
