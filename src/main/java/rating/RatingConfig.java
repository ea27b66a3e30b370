package rating;

import app.preference.PreferenceManager2;

import com.zendaza.server.ctsmove.main.GlobalApplication;

/**
 * Whether the rating prompt may be shown, as the remote config in the default preferences says
 * ("key_rating_enable"; on when the config does not say).
 */
public class RatingConfig {
    private static final String KEY_ENABLE = "key_rating_enable";
    private static volatile RatingConfig instance;

    public static RatingConfig getInstance() {
        if (instance == null) {
            synchronized (RatingConfig.class) {
                if (instance == null) {
                    instance = new RatingConfig();
                }
            }
        }
        return instance;
    }

    private RatingConfig() {
    }

    public boolean isEnabled() {
        return PreferenceManager2.getInstance(GlobalApplication.getContext())
                .getDefaultPreferences().getBoolean(KEY_ENABLE, true);
    }
}
