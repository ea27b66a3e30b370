/*
 * Builds a fresh list of three shortcut cards on each call, each with a fixed key, a label from
 * the app's string resources and a card image, in the order cartoon, hair, group photo.
 */
package v1;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import bean.ShortcutBean;

/**
 * The built-in shortcut cards of the template home (comic face, hairstyle, group photo).
 */
public class ShortcutRepository {

    public List<ShortcutBean> loadShortcuts() {
        List<ShortcutBean> shortcuts = new ArrayList<>();
        shortcuts.add(new ShortcutBean("cartoon", getString(R.string.sim_shortcut_cartoon), R.mipmap.sim_ic_home_card_cartoon));
        shortcuts.add(new ShortcutBean("hair", getString(R.string.sim_shortcut_hair), R.mipmap.sim_ic_home_card_hair));
        shortcuts.add(new ShortcutBean("group_photo", getString(R.string.sim_shortcut_group_photo), R.mipmap.sim_ic_home_card_photo));
        return shortcuts;
    }

    private static String getString(int resId) {
        // Reads labels through the application-wide context, not a caller's.
        return GlobalApplication.getContext().getString(resId);
    }
}
