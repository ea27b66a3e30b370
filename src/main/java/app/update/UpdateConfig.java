package app.update;

import com.zendaza.server.ctsmove.main.GlobalApplication;

import app.preference.PreferenceManager2;

/**
 * Whether the app may offer its own update check (store builds leave updates to the store). The
 * switch lives in the default preferences next to the other feature switches and is on unless
 * the configuration turns it off.
 */
public class UpdateConfig {
    private static final UpdateConfig INSTANCE = new UpdateConfig();

    public static UpdateConfig getInstance() {
        return INSTANCE;
    }

    private UpdateConfig() {
    }

    public boolean shouldShowUpgrade() {
        return PreferenceManager2.getInstance(GlobalApplication.getContext()).getDefaultPreferences()
                .getBoolean("is_show_upgrade", true);
    }
}
