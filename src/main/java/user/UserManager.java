package user;

import com.zendaza.server.ctsmove.main.account.bean.UserInfo;

import java.util.Observable;

/**
 * The logged-in account, if any. Observers hear of every change. Nothing in the app logs in,
 * so the user stays logged out (no user info, no VIP).
 */
public class UserManager extends Observable {
    private static final UserManager INSTANCE = new UserManager();

    private UserInfo userInfo;
    private int vipType;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private UserManager() {
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    /**
     * 0 when not logged in or not a VIP; 1 for a VIP account.
     */
    public int getVipType() {
        return isLoggedIn() ? vipType : 0;
    }

}
