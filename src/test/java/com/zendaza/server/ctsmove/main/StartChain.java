package com.zendaza.server.ctsmove.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zendaza.server.ctsmove.main.splash.SimLaunchDelegateActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Follows the app from its launcher as a user would: each screen that an activity starts is
 * created in turn, and the main looper runs the screens' delayed steps.
 */
public final class StartChain {
    private final Application app = RuntimeEnvironment.getApplication();

    public Application application() {
        return app;
    }

    /**
     * The launcher activity, started as the home screen of the device starts it.
     */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SimLaunchDelegateActivity.class);
        return Robolectric.buildActivity(SimLaunchDelegateActivity.class, intent).setup().get();
    }

    /**
     * Starts the app and follows it to the home screen, agreeing to the policy when it is asked
     * (only on the first start of a test JVM: the app remembers the answer).
     */
    public Activity home() {
        launch();
        for (int i = 0; i < 10; i++) {
            Activity next = next();
            if (next instanceof com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity) {
                return next;
            } else if (next == null) {
                pass(Duration.ofSeconds(3));
            } else if (next.findViewById(com.zendaza.server.ctsmove.R.id.agree_button) != null) {
                next.findViewById(com.zendaza.server.ctsmove.R.id.agree_button).performClick();
            }
        }
        throw new AssertionError("home not reached");
    }

    /**
     * The next screen that the app started, created and resumed; null when none was started.
     */
    @SuppressWarnings("unchecked")
    public Activity next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets the given time pass on the main looper, so the screens' delayed steps run.
     */
    public void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
