package lockscreen;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Chooses the fragment the lock screen shows.
 */
public interface FragmentRouter {

    /**
     * @param hasLock whether the screen is locked
     * @param hasNews whether news can be shown
     * @param type    the lock-screen style; 1 is the top-bar style
     */
    FragmentRoute getRoute(boolean hasLock, boolean hasNews, int type);

    /**
     * A fragment class, its arguments and the tag it is added under.
     */
    class FragmentRoute {
        public Class<? extends Fragment> fragmentClass;
        public Bundle arguments;
        public String tag;
    }
}
