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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.preference.PreferenceItemBuilder;
import app.preference.PreferenceManager2;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zendaza.server.ctsmove.main.GlobalApplication;

/**
 * A user who is not verified gets the news tab; the stay-home ad timer runs only while the PS tab
 * is selected.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTabStayAdTest {

    private static boolean stayTimerQueued(FragmentActivity home) throws Exception {
        Field handler = SimChooseBottomTabActivity.class.getDeclaredField("mHandler");
        Field action = SimChooseBottomTabActivity.class.getDeclaredField("userStayAdsAction");
        handler.setAccessible(true);
        action.setAccessible(true);
        return ((Handler) handler.get(home)).hasCallbacks((Runnable) action.get(home));
    }

    @Test
    public void unverifiedUserGetsNewsTabAndStayTimerFollowsPsTab() throws Exception {
        StartChain chain = new StartChain();
        // Not verified, as a policy update from the server sets it.
        PreferenceProto.PreferenceStorage policy = new PreferenceProto.PreferenceStorage();
        policy.version = 2;
        policy.items = new PreferenceProto.PreferenceItem[]{new PreferenceItemBuilder().setPage("page_default")
                .setKey("key_is_verify").setType(11).setValue(false).build()};
        PreferenceManager2.getInstance(chain.application()).applyStorage(policy);
        for (long end = System.currentTimeMillis() + 5000; GlobalApplication.isVerified() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        FragmentActivity home = (FragmentActivity) chain.home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_video).getVisibility());
        assertTrue(stayTimerQueued(home));

        home.findViewById(R.id.tab_video).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        Fragment news = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof SimNewsFragment) {
                news = f;
            }
        }
        assertFalse(news.isHidden());
        assertFalse(stayTimerQueued(home));

        home.findViewById(R.id.tab_ps).performClick();
        assertTrue(stayTimerQueued(home));
        home.findViewById(R.id.tab_me).performClick();
        assertFalse(stayTimerQueued(home));
    }
}
