/*
 * Keeps the client identity in one static holder that init replaces, and turns it into a fresh
 * parameter map on every buildParams call. The version, language tag, OS release and brand/model
 * entries are read anew each time, so only the identity entries depend on init having run.
 */
package report;

import android.os.Build;

import com.zendaza.server.ctsmove.main.GlobalApplication;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The client identity that server requests carry (device id, product, package, channel,
 * signature). CommonConfig sets it at start ({@link #init}); {@link #buildParams} gives it as
 * form parameters, with the app version, language and OS.
 */
public class Reporter {
    private static ReportData reportData;

    public static void init(ReportData data) {
        reportData = data;
    }

    public static Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        // The field is read once into a local, so the null check and the six reads use the same
        // object even if init runs meanwhile. Before init the map holds only the six version,
        // language, OS and model entries.
        ReportData data = reportData;
        if (data != null) {
            params.put("device_id", data.deviceId);
            params.put("product_id", data.productId);
            params.put("product_name", data.productName);
            params.put("package_id", data.packageId);
            params.put("channel", data.channel);
            params.put("signature", data.signature);
        }
        params.put("version_name", GlobalApplication.getVersionName());
        params.put("version_code", String.valueOf(GlobalApplication.getVersionCode()));
        params.put("language", Locale.getDefault().toLanguageTag());
        params.put("os", "Android");
        params.put("os_version", Build.VERSION.RELEASE);
        // Brand and model are joined with a slash, so a brand "b" and a model "m" give "b/m".
        params.put("model", Build.BRAND + "/" + Build.MODEL);
        return params;
    }

    public static class ReportData {
        public final String deviceId;
        public final String productId;
        public final String productName;
        public final String packageId;
        public final String channel;
        public final String signature;

        public ReportData(String deviceId, String productId, String productName, String packageId,
                          String channel, String signature) {
            this.deviceId = deviceId;
            this.productId = productId;
            this.productName = productName;
            this.packageId = packageId;
            this.channel = channel;
            this.signature = signature;
        }
    }
}
