/*
 * Puts a logged-in account into UserManager by reflection and serves /customer/token through a
 * TokenHandler. It then walks from the me tab through the customer center to the consulting page.
 * It polls that page's WebView until the loaded URL carries a token. It then checks that exactly
 * one token was issued and that the URL ends with it. The server is kept in a field so that the
 * After method can close it even when the test fails.
 */
package com.zendaza.server.ctsmove.main.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zendaza.server.ctsmove.R;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.account.bean.UserInfo;
import com.zendaza.server.ctsmove.main.customer.ui.SimAliCustomerActivity;
import com.zendaza.server.ctsmove.main.customer.ui.SimCustomerCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;

import standin.StandInServer;
import com.zendaza.server.ctsmove.main.setting.UpdateCheckTest;
import standin.TokenHandler;
import user.UserManager;

/**
 * Me tab -> customer service -> online consulting, for a logged-in account: the chat page opens
 * with the token the token server gave. (Robolectric's WebView fetches nothing.)
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceTest {
    private StandInServer server;

    @After
    public void close() {
        // Null when the test failed before the server was opened, so the guard keeps close() from
        // hiding the first failure.
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void loggedInUserChatsWithAFetchedToken() throws Exception {
        TokenHandler tokens = new TokenHandler(new File("stubs/server/data"));
        // The handler records each token it issues, and issued() is compared with the URL at the
        // end.
        server = UpdateCheckTest.open(s -> s.handle("/customer/token", tokens));
        // Nothing in the app logs in; the account stands where a login would put it.
        Field info = UserManager.class.getDeclaredField("userInfo");
        // userInfo is private, so it must be made accessible before it is written. The JSON gives
        // the account an api_token and the user id 1001.
        info.setAccessible(true);
        info.set(UserManager.getInstance(), new Gson().fromJson(
                "{\"api_token\":\"t-1001-secret\",\"user\":{\"user_id\":\"1001\",\"nickname\":\"Ann\"}}", UserInfo.class));
        StartChain chain = new StartChain();
        Activity home = chain.home();
        // A dialog is showing once home is reached. Dismissing it lets the clicks that follow
        // reach the home screen's views.
        ShadowDialog.getLatestDialog().dismiss();
        home.findViewById(R.id.tab_me).performClick();
        home.findViewById(R.id.ll_customer_service).performClick();
        Activity center = chain.next();
        assertTrue(center instanceof SimCustomerCenterActivity);
        center.findViewById(R.id.ll_consulting).performClick();
        Activity chat = chain.next();
        assertTrue(chat instanceof SimAliCustomerActivity);

        WebView web = chat.findViewById(R.id.fwv_web_view);
        // Polls for up to ten seconds of real time, sleeping 50 ms and then draining the main
        // looper each round. The loop ends early once the last loaded URL contains token=.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                && (shadowOf(web).getLastLoadedUrl() == null || !shadowOf(web).getLastLoadedUrl().contains("token=")); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // One issued token shows that the page asked exactly once, and the URL's last parameter
        // must be that token.
        assertEquals(1, tokens.issued().size());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&token=" + tokens.issued().get(0)));
    }
}
