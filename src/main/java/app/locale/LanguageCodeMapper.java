package app.locale;

import java.util.Locale;

/**
 * Maps an app language ("zh-CN", "zh_TW", "en", "ja" ...) to the key the update server uses for
 * its release notes: traditional Chinese "tw", simplified "zh", Japanese "jp", otherwise the
 * lower-case language code (the same codes as the FAQ pages).
 */
public class LanguageCodeMapper {

    public static String map(String language) {
        if (language == null || language.isEmpty()) {
            return "en";
        }
        String tag = language.replace('_', '-').toLowerCase(Locale.ROOT);
        String[] parts = tag.split("-");
        String lang = parts[0];
        if ("zh".equals(lang)) {
            for (int i = 1; i < parts.length; i++) {
                String part = parts[i];
                if ("tw".equals(part) || "hk".equals(part) || "mo".equals(part) || "hant".equals(part)) {
                    return "tw";
                }
            }
            return "zh";
        }
        if ("ja".equals(lang)) {
            return "jp";
        }
        return lang;
    }
}
