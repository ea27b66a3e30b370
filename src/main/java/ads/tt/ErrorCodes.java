package ads.tt;

import android.text.TextUtils;

import com.zenralix.uniads.internal.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps Pangle (TT) SDK error codes to the SDK's {@link AdError} and builds the error details
 * reported with a failed placement.
 */
public final class ErrorCodes {
    private ErrorCodes() {
    }

    /** E.g. 20001 (no ad) is NOFILL; unknown codes are INTERNAL_ERROR. */
    public static AdError fromTtCode(int code) {
        switch (code) {
            case 20001:
                return AdError.NOFILL;
            case -2:
                return AdError.NETWORK_ERROR;
            case -8:
            case 40016:
                return AdError.INVALID_APPLICATION;
            case 40004:
            case 40006:
                return AdError.INVALID_PLACEMENT;
            case 40005:
                return AdError.INVALID_SIZE;
            case 112:
            case 40000:
                return AdError.INVALID_ARGUMENTS;
            case 107:
                return AdError.TIMEOUT;
            default:
                if (code >= 50000 && code < 60000) {
                    return AdError.SERVER_ERROR;
                }
                return AdError.INTERNAL_ERROR;
        }
    }

    /** The details map: "code" and, when given, "message". */
    public static Map<String, Object> formatMessage(int code, String message) {
        Map<String, Object> details = new HashMap<>();
        details.put("code", code);
        if (!TextUtils.isEmpty(message)) {
            details.put("message", message);
        }
        return details;
    }
}
