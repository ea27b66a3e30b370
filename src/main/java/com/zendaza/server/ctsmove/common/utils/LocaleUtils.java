package com.zendaza.server.ctsmove.common.utils;

import android.content.Context;
import android.os.Build;

import com.jalritec.module_base.BaseApp;

import java.util.Locale;

/**
 * The user's language and country, both in lower case (e.g. "zh", "cn"), taken from the app's
 * configuration. init() reads them again after the locale may have changed.
 */
public final class LocaleUtils {
    private static volatile Locale locale;

    private LocaleUtils() {
    }

    public static void init() {
        Context context = BaseApp.getAppContext();
        if (context == null) {
            locale = Locale.getDefault();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
    }

    private static Locale locale() {
        if (locale == null) {
            init();
        }
        return locale;
    }

    public static String getLanguage() {
        return locale().getLanguage().toLowerCase(Locale.ROOT);
    }

    public static String getCountry() {
        return locale().getCountry().toLowerCase(Locale.ROOT);
    }

    public static boolean isChinese() {
        return "zh".equals(getLanguage());
    }

    /**
     * Mainland China, by the country of the locale.
     */
    public static boolean isChina() {
        return "cn".equals(getCountry());
    }

    public static boolean isOverseas() {
        return !isChina();
    }

    /**
     * Online consulting is staffed in Chinese only.
     */
    public static boolean isConsultingSupported() {
        return isChinese();
    }
}
