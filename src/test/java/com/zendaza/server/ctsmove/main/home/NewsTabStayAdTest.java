package com.zendaza.server.ctsmove.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.ads.ui.SimNewsFragment;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import com.google.protobuf.nano.MessageNano;
import com.zendaza.server.ctsmove.main.GlobalApplication;
import com.zenralix.uniads.AdSdk;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsConfiguration;

import standin.PolicyHandler;
import standin.StandInServer;

/**
 * A user whom the policy server does not verify gets the news tab on the next start; the
 * stay-home ad timer runs only while the PS tab is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabStayAdTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads the activity's private handler and stay-ad runnable by reflection and asks whether
     * that runnable is pending; renaming either field makes getDeclaredField throw.
     */
    private static boolean stayTimerQueued(FragmentActivity home) throws Exception {
        Field handler = SimChooseBottomTabActivity.class.getDeclaredField("mHandler");
        Field action = SimChooseBottomTabActivity.class.getDeclaredField("userStayAdsAction");
        handler.setAccessible(true);
        action.setAccessible(true);
        return ((Handler) handler.get(home)).hasCallbacks((Runnable) action.get(home));
    }

    @Test
    public void unverifiedUserGetsNewsTabAndStayTimerFollowsPsTab() throws Exception {
        // The policy server says the user is not verified; the next start shows it. Its ad
        // configuration reaches the ad SDK at once.
        UniAdsProto$AdsConfiguration ads = new UniAdsProto$AdsConfiguration();
        // Any value that differs from the SDK's own value works; 42 is checked against AdSdk after
        // the start.
        ads.policyVersion = 42;
        // The file goes under the folder given to both the server and the PolicyHandler, in a
        // directory named after the app package.
        File app = new File(folder.getRoot(), "policy_server/com.zendaza.server.ctsmove");
        app.mkdirs();
        // Same items as HairFixture's policy: version 2 and key_is_verify false with type 11, plus
        // the ad configuration with type 16, its value being the nano message's bytes in Base64.
        Files.writeString(new File(app, "official.json").toPath(), "{\"version\": 2, \"items\": [{\"page\": "
                + "\"page_default\", \"key\": \"key_is_verify\", \"type\": 11, \"value\": false}, {\"page\": "
                + "\"page_ads_configuration\", \"key\": \"key_ads_configuration\", \"type\": 16, \"value\": \""
                + Base64.getEncoder().encodeToString(MessageNano.toByteArray(ads)) + "\"}]}");
        StartChain chain = new StartChain();
        try (StandInServer server = new StandInServer(folder.getRoot())
                .handle("/policy", new PolicyHandler(folder.getRoot())).start()) {
            chain.home();
            // Polls for up to 5 s while the server is still open; it stops as soon as the flag
            // turns false, and on timeout the test goes on and fails on the later asserts.
            for (long end = System.currentTimeMillis() + 5000; GlobalApplication.isVerified() && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
            }
        }
        // No time passes, but main-looper work already queued runs, so the configuration reaches
        // the SDK before the version is read.
        chain.pass(Duration.ZERO);
        assertEquals(42, AdSdk.getInstance().getPolicyVersion());
        // The second start reads the verify flag the first start stored, so only this home screen
        // shows the news tab.
        FragmentActivity home = (FragmentActivity) chain.home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_video).getVisibility());
        // PS is the tab selected at start, so the timer is queued.
        assertTrue(stayTimerQueued(home));

        home.findViewById(R.id.tab_video).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment news = null;
        // Keeps the last news fragment found; if there is none, news stays null and the next line
        // throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimNewsFragment) {
                news = f;
            }
        }
        assertFalse(news.isHidden());
        assertFalse(stayTimerQueued(home));

        // Only the handler is checked here, so no transactions need to run.
        home.findViewById(R.id.tab_ps).performClick();
        assertTrue(stayTimerQueued(home));
        home.findViewById(R.id.tab_me).performClick();
        assertFalse(stayTimerQueued(home));
    }
}
