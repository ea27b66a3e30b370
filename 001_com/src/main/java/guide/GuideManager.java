/*
 * Decides which one-time feature guide overlay to show and keeps at most one up per manager
 * instance. Persistent flags stored through PrefsUtil record which guides have appeared. The
 * in-memory guideShowing field blocks any further guide until the visible popup's click handler
 * clears it. The new-user guide comes first and writes has_show_new_guide; the cut guide is
 * offered only after that flag is set, either chained from a click on the new-user overlay or by a
 * later tryShowCutGuide call. The cartoon, group-photo and hair guides also need a matching
 * key_index_guide_type value in the default preferences.
 */
package guide;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.GlobalApplication;

import app.preference.PreferenceManager2;

public class GuideManager {
    /**
     * Set true right after a popup is shown and set false in that popup's click handler; every
     * should/can check returns false while it is true. It lives only in this instance, so a new
     * GuideManager starts with no guide considered up.
     */
    private boolean guideShowing = false;


    private void showCartoonGuide(Activity fragment, Rect rect) {
        // Both flags are written before the popup appears, so the guide counts as shown even if it
        // is never dismissed. Setting has_show_new_guide here also keeps showNewUserGuide from
        // running later and lets the cut guide qualify.
        PrefsUtil.putBoolean(fragment, "is_cartoon_guide_showed", true);
        PrefsUtil.putBoolean(fragment, "has_show_new_guide", true);
        TextGuidePopup popup = new TextGuidePopup();
        popup.show(fragment, rect, fragment.getString(R.string.sim_cartoon_guide_hint), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One listener serves both the close control and a click on the overlay; it
                // removes the view and reopens the gate for the next guide.
                popup.removeGuide();
                guideShowing = false;
            }
        });
        guideShowing = true;

    }


    private void showGroupPhotoGuide(final Activity fragment, Rect rect) {
        PrefsUtil.putBoolean(fragment, "is_group_photo_guide_showed", true);
        PrefsUtil.putBoolean(fragment, "has_show_new_guide", true);
        TextGuidePopup popup = new TextGuidePopup();
        popup.show(fragment, rect, fragment.getString(R.string.sim_group_photo_guide_hint), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.removeGuide();
                guideShowing = false;
            }
        });
        guideShowing = true;
    }

    private void showHairGuide(Activity fragment, Rect rect) {
        PrefsUtil.putBoolean(fragment, "is_hair_guide_showed", true);
        PrefsUtil.putBoolean(fragment, "has_show_new_guide", true);
        HairGuidePopup popup = new HairGuidePopup();
        popup.show(fragment, rect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.removeGuide();
                guideShowing = false;
            }
        });
        guideShowing = true;
    }


    private boolean shouldShowCutGuide(Activity fragment) {
        if (guideShowing) return false;
        // Missing keys read as false, so on a fresh install this returns false until some guide
        // has set has_show_new_guide. After that it returns true until has_show_cut_guide is
        // written.
        boolean hasShowNewGuide = PrefsUtil.getBooleanWithDefault(fragment, "has_show_new_guide", false);
        if (!hasShowNewGuide) {
            return false;
        }
        boolean hasShowCutGuide = PrefsUtil.getBooleanWithDefault(fragment, "has_show_cut_guide", false);
        return !hasShowCutGuide;
    }

    private boolean shouldShowNewGuide(Activity fragment) {
        if (guideShowing) return false;
        boolean hasShowNewGuide = PrefsUtil.getBooleanWithDefault(fragment, "has_show_new_guide", false);
        return !hasShowNewGuide;
    }

    public void tryShowCutGuide(Activity activity, Rect rect) {
        if (activity == null || rect == null) return;
        if (shouldShowCutGuide(activity)) {
            PrefsUtil.putBoolean(activity, "has_show_cut_guide", true);
            HomeCutGuidePopup popup = new HomeCutGuidePopup();
            popup.show(activity, rect, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.removeGuide();
                    guideShowing = false;
                }
            });
            guideShowing = true;
        }
    }

    public void showNewUserGuide(Activity activity, Rect rect, Rect rect2) {
        if (rect == null || rect2 == null || activity == null) return;
        if (shouldShowNewGuide(activity)) {
            PrefsUtil.putBoolean(activity, "has_show_new_guide", true);
            NewUserGuidePopup popup = new NewUserGuidePopup();
            popup.show(activity, rect, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.removeGuide();
                    // The gate must be cleared before the chained call, or shouldShowCutGuide
                    // would return false. The cut guide then targets rect2, which
                    // HomeCutGuidePopup enlarges in place.
                    guideShowing = false;
                    tryShowCutGuide(activity, rect2);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.removeGuide();
                    guideShowing = false;
                }
            });
            guideShowing = true;
        }
    }

    public void tryShowCartoonGuide(Activity activity, Rect rect) {
        if (canShowCartoonGuide(activity)) {
            showCartoonGuide(activity, rect);
        }
    }

    public void tryShowGroupPhotoGuide(Activity activity, Rect rect) {
        if (canShowGroupPhotoGuide(activity)) {
            showGroupPhotoGuide(activity, rect);
        }
    }

    public void tryShowHairGuide(Activity activity, Rect rect) {
        if (canShowHairGuide(activity)) {
            showHairGuide(activity, rect);
        }
    }

    /**
     * All four checks must pass: no guide up, is_cartoon_guide_showed unset (default false),
     * is_first_use_cartoon still true (default true; nothing here writes it), and
     * key_index_guide_type equal to "cartoon". A missing type reads as null, and
     * "cartoon".equals(null) is false.
     */
    public boolean canShowCartoonGuide(Activity activity) {
        if (guideShowing) return false;
        boolean isShowGuide = PrefsUtil.getBooleanWithDefault(activity, "is_cartoon_guide_showed", false);
        if (isShowGuide) {
            return false;
        }
        boolean isFirstTime = PrefsUtil.getBooleanWithDefault(activity, "is_first_use_cartoon", true);
        if (!isFirstTime) {
            return false;
        }
        String showGuide = PreferenceManager2.getInstance(GlobalApplication.getContext())
                .getDefaultPreferences().getString("key_index_guide_type", null);
        if (!"cartoon".equals(showGuide)) {
            return false;
        }
        return true;
    }

    /**
     * Same four checks as canShowCartoonGuide, with the group-photo keys and the type
     * "group_photo".
     */
    public boolean canShowGroupPhotoGuide(Activity activity) {
        if (guideShowing) return false;
        boolean isShowGuide = PrefsUtil.getBooleanWithDefault(activity, "is_group_photo_guide_showed", false);
        if (isShowGuide) {
            return false;
        }
        boolean isFirstTime = PrefsUtil.getBooleanWithDefault(activity, "is_first_use_group_photo", true);
        if (!isFirstTime) {
            return false;
        }
        String showGuide = PreferenceManager2.getInstance(GlobalApplication.getContext())
                .getDefaultPreferences().getString("key_index_guide_type", null);
        if (!"group_photo".equals(showGuide)) {
            return false;
        }
        return true;
    }

    /**
     * Same checks again, with the hair keys and the type "hair".
     */
    public boolean canShowHairGuide(Activity activity) {
        if (guideShowing) return false;
        boolean isShowGuide = PrefsUtil.getBooleanWithDefault(activity, "is_hair_guide_showed", false);
        if (isShowGuide) {
            return false;
        }
        boolean isFirstTime = PrefsUtil.getBooleanWithDefault(activity, "is_first_use_hair", true);
        if (!isFirstTime) {
            return false;
        }
        String showGuide = PreferenceManager2.getInstance(GlobalApplication.getContext())
                .getDefaultPreferences().getString("key_index_guide_type", null);
        if (!"hair".equals(showGuide)) {
            return false;
        }
        return true;
    }
}
