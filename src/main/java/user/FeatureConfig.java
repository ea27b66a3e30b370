package user;

import com.zendaza.server.ctsmove.main.account.bean.UserInfo;

import java.util.Observable;

/**
 * Whether the account features (login, VIP saving, rating prompt) are switched on for this build.
 * Off until the configuration turns them on; observers hear of each change.
 */
public class FeatureConfig extends Observable {
    private static final FeatureConfig INSTANCE = new FeatureConfig();

    private boolean enabled;

    public static FeatureConfig getInstance() {
        return INSTANCE;
    }

    private FeatureConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }


    /**
     * The logged-in account, as {@link UserManager} holds it.
     */
    public UserInfo getUserInfo() {
        return UserManager.getInstance().getUserInfo();
    }
}
