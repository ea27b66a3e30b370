package com.zendaza.server.ctsmove.main;

import android.app.Activity;
import android.view.View;

import com.zendaza.server.ctsmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, as the README's start command does: the Application from the
 * manifest, then the launcher, followed as a first-run user who agrees to the policy. Prints each
 * screen it reaches. Kept out of the test run (see pom.xml); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() {
        StartChain chain = new StartChain();
        System.out.println("application: " + chain.application().getClass().getName());
        Activity screen = chain.launch();
        while (screen != null) {
            System.out.println("screen: " + screen.getClass().getName());
            View agree = screen.findViewById(R.id.agree_button);
            if (agree != null) {
                System.out.println("  agree to the policy");
                agree.performClick();
            }
            Activity next = chain.next();
            if (next == null && !screen.isFinishing()) {
                System.out.println("  waiting on " + screen.getClass().getSimpleName());
                chain.pass(Duration.ofSeconds(12));
                next = chain.next();
            }
            screen = next;
        }
    }
}
