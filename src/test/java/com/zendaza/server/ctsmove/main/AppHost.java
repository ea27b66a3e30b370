package com.zendaza.server.ctsmove.main;

import android.app.Activity;
import android.view.View;

import com.zendaza.server.ctsmove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import standin.CutoutHandler;
import standin.PolicyHandler;
import standin.PolicyPageHandler;
import standin.ReportHandler;
import standin.RtbHandler;
import standin.StandInServer;
import standin.SyncHandler;
import standin.TemplateHandler;
import standin.TokenHandler;
import standin.TrackerHandler;
import standin.UpdateHandler;

/**
 * Starts the app in its host, as the README's start command does: the Application from the
 * manifest, then the launcher, followed as a first-run user who agrees to the policy. Prints each
 * screen it reaches, with the stand-in servers running on 127.0.0.1. Its name keeps it out of the
 * test run; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        File data = new File("stubs/server/data");
        File received = Files.createTempDirectory("standin").toFile();
        try (StandInServer server = new StandInServer(data)
                .handle("/", new PolicyPageHandler(data))
                .handle("/policy", new PolicyHandler(data))
                .handle("/p_tu", new TemplateHandler(data))
                .handle("/api/", new CutoutHandler(received))
                .handle("/sync", new SyncHandler(received))
                .handle("/cm/addiction-report", new ReportHandler(received))
                .handle("/customer/token", new TokenHandler(data))
                .handle("/track/activate/", new TrackerHandler(data))
                .handle("/update/", new UpdateHandler(data))
                .handle("/rtb", new RtbHandler())
                .start()) {
            follow();
            System.out.println("requests served: " + server.answered());
        }
    }

    private void follow() {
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
