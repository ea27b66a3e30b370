/*
 * Walks the Me tab's rows in one run, with a local server that answers policy pages at "/". The
 * rows are the privacy link, feedback with its email check and two-way binding, and ad settings
 * reached through settings. Then come the debug long presses gated by BuildInfo.debugSwitch,
 * logout, and revoking consent. All steps share one home activity and one StartChain, so order
 * matters. Logout's process kill is only recorded by ShadowProcess, so the run goes on. Revoking
 * consent finishes home, so it comes last.
 */
package com.zendaza.server.ctsmove.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.common.utils.PrefsUtil;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.account.ui.SimAccountPolicyActivity;
import com.zendaza.server.ctsmove.main.ads.ui.SimUniAdsActivity;
import com.zendaza.server.ctsmove.main.feedback.FeedbackViewModel;
import com.zendaza.server.ctsmove.main.feedback.SimFeedbackActivity;
import com.zendaza.server.ctsmove.main.setting.ui.SimAdSetUpActivity;
import com.zenralix.matrix.MatrixConfig;
import com.zenralix.uniads.AdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import appinfo.BuildInfo;
import policyguide.PolicyGuide;
import standin.PolicyPageHandler;
import standin.StandInServer;
import com.zendaza.server.ctsmove.main.setting.UpdateCheckTest;

/**
 * The Me tab's rows, each as a user reaches it from the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private StandInServer server;

    /**
     * Closed only when set, since the test can fail before the server is open.
     */
    @After
    public void close() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void rowsOpenPoliciesFeedbackAdSettingsDebugToolsLogoutAndRevoke() throws Exception {
        File data = new File("stubs/server/data");
        // A handler at "/" takes every request path, so one server serves whatever page the policy
        // link names.
        server = UpdateCheckTest.open(s -> s.handle("/", new PolicyPageHandler(data)));
        StartChain chain = new StartChain();
        Activity home = chain.home();
        // Dismisses the first-run dialog so taps reach the tabs.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.tab_me).performClick();

        // Policy page: the page the link names, on the policy page server.
        home.findViewById(R.id.ll_privacy).performClick();
        Activity policy = chain.next();
        assertTrue(policy instanceof SimAccountPolicyActivity);
        String loaded = shadowOf((WebView) policy.findViewById(R.id.wv_policy)).getLastLoadedUrl();
        // The loaded address must point at the local server, and the next line checks that the
        // server answers 200 there.
        assertEquals("http://127.0.0.1:18080/static_html/privacy_policy.html", loaded);
        // A real HTTP request from the test JVM to the local server.
        assertEquals(200, ((HttpURLConnection) new URL(loaded).openConnection()).getResponseCode());

        // Feedback: a contact without "@" is refused; good input is sent and the page closes.
        home.findViewById(R.id.ll_user_feedback).performClick();
        Activity feedback = chain.next();
        assertTrue(feedback instanceof SimFeedbackActivity);
        // Send starts disabled while the fields are empty.
        assertFalse(feedback.findViewById(R.id.tv_send).isEnabled());
        // The binding works both ways: text the model sets shows in the field.
        new ViewModelProvider((ViewModelStoreOwner) feedback).get(FeedbackViewModel.class).msg.set("Crops");
        // 100 ms of looper time let the model's change reach the field through the binding.
        chain.pass(Duration.ofMillis(100));
        assertEquals("Crops", ((EditText) feedback.findViewById(R.id.et_recommend)).getText().toString());
        ((EditText) feedback.findViewById(R.id.et_recommend)).setText("Crops are too tight");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("ann.example.com");
        feedback.findViewById(R.id.tv_send).performClick();
        // The toast shows the email error string; the page stays open.
        assertEquals(feedback.getString(R.string.sim_feedback_toast_email_error), ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_email)).setText("ann@example.com");
        chain.pass(Duration.ofSeconds(1));
        feedback.findViewById(R.id.tv_send).performClick();
        // The send completes off the main thread, so the loop idles the main looper for up to five
        // seconds until the page finishes.
        for (long end = System.currentTimeMillis() + 5000; !feedback.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(feedback.isFinishing());
        assertEquals(feedback.getString(R.string.sim_feedback_toast_success), ShadowToast.getTextOfLatestToast());

        // Ad settings, through the settings page: the switch turns recommended ads off.
        home.findViewById(R.id.ll_setting).performClick();
        chain.next().findViewById(R.id.ll_programme_setting).performClick();
        Activity adSetup = chain.next();
        assertTrue(adSetup instanceof SimAdSetUpActivity);
        adSetup.findViewById(R.id.ll_ad_switch).performClick();
        // Read with a default of true, so a missing key fails the check just as a true value
        // would.
        assertFalse(PrefsUtil.getBooleanWithDefault(adSetup, "is_show_allow_recommend_switch", true));
        // The SDK keeps allowRecommend in a private field, read by reflection to show that the
        // switch reached the SDK and not only the stored preference.
        Field allow = AdSdk.class.getDeclaredField("allowRecommend");
        allow.setAccessible(true);
        assertEquals(false, allow.get(AdSdk.getInstance()));

        // Debug tools answer long presses only with the debug switch on.
        ShadowDialog.reset();
        // With the switch off, neither long press shows a dialog or starts an activity.
        home.findViewById(R.id.iv_app_icon).performLongClick();
        home.findViewById(R.id.tv_app_name).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(home).getNextStartedActivity());
        // A static flag, set back to false after the checks so it does not reach later steps or
        // tests.
        BuildInfo.debugSwitch = true;
        home.findViewById(R.id.iv_app_icon).performLongClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        home.findViewById(R.id.tv_app_name).performLongClick();
        // The icon's long press shows a dialog, and the name's long press opens SimUniAdsActivity.
        assertEquals(SimUniAdsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        BuildInfo.debugSwitch = false;

        // Logout restarts the app: the launcher screen in a fresh task, then the process ends.
        home.findViewById(R.id.ll_logout).performClick();
        // Confirming logout starts the launcher screen with FLAG_ACTIVITY_CLEAR_TASK and kills its
        // own pid; ShadowProcess only records the kill, so the test keeps running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_logout).performClick();
        Intent restart = shadowOf(chain.application()).getNextStartedActivity();
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Revoking consent clears the agreement, so the consent guide shows at the next start,
        // and puts the SDK layer back in strict mode.
        assertFalse(MatrixConfig.isStrictMode(home));
        home.findViewById(R.id.ll_revokeprivaty).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click, but not the app's exit, which is queued for later.
        ShadowLooper.idleMainLooper();
        // The loop sleeps without idling the looper, so the queued exit stays queued while it
        // waits up to two seconds for shouldShow to turn true.
        for (long end = System.currentTimeMillis() + 2000; !PolicyGuide.Companion.shouldShow(home) && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertTrue(PolicyGuide.Companion.shouldShow(home));
        assertTrue(MatrixConfig.isStrictMode(home));
        // Revoking finishes home as well.
        assertTrue(home.isFinishing());
    }
}
