package privacy;

/**
 * Addresses of the legal pages the Me tab lists besides the service agreement and privacy policy
 * (see app.policy.PolicyLinks); they open in the policy web page.
 */
public class PrivacyUrls {
    public static String personInfoUrl = "https://policy.example/static_html/app/person_info.html";
    public static String appPermissionUrl = "https://policy.example/static_html/app/app_permission.html";
    public static String thirdServiceUrl = "https://policy.example/static_html/app/third_service_list.html";
    public static String feedbackUrl = "https://policy.example/static_html/app/feedback.html";
    public static String qualificationUrl = "https://policy.example/static_html/app/qualification.html";
    public static String registerAgreementUrl = "https://policy.example/static_html/app/register_agreement.html";
}
