/*
 * Keeps one lazily created instance around a static stack of activities, which it can finish all
 * at once or search by exact class. When the stack is null, the bulk finish returns early and the
 * lookup returns null.
 */
package app.activity;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;

    private static ActivityStack instance;


    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void finishAllSafely() {
        try {
            finishAllActivities();
        } catch (Exception e) {
            // Empties the stack even when finishing failed partway, so stale entries are not kept.
            activities.clear();
            e.printStackTrace();
        }
    }

    public void finishActivity(Activity activity) {
        // Skips activities that are already finishing, so finish() is not called on them a second
        // time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishAllActivities() {
        if (activities == null) {
            return;
        }
        int size = activities.size();
        for (int i = 0; i < size; i++) {
            if (activities.get(i) != null) {
                finishActivity(activities.get(i));
            }
        }
        activities.clear();
    }

    public Activity getActivity(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                // Compares exact runtime classes, so a subclass does not match; the first match in
                // stack order wins.
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }
}
