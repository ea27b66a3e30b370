/*
 * A home screen started without the extra shows no dialog tagged rating_dialog. The first home
 * screen built with is_show_rating true shows one, and a second one in the same app version does
 * not.
 */
package com.zendaza.server.ctsmove.main.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rating dialog shows when the home screen is opened asking for it (as after a save), once
 * per app version.
 */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private static FragmentActivity homeAskingRating(StartChain chain) {
        // Built directly rather than through StartChain, with the extra that asks for rating, and
        // sharing the application state the chain set up.
        Intent intent = new Intent(chain.application(), SimChooseBottomTabActivity.class).putExtra("is_show_rating", true);
        return Robolectric.buildActivity(SimChooseBottomTabActivity.class, intent).setup().get();
    }

    @Test
    public void showsOncePerVersionWhenAsked() {
        StartChain chain = new StartChain();
        FragmentActivity plain = (FragmentActivity) chain.home();
        assertNull(plain.getSupportFragmentManager().findFragmentByTag("rating_dialog"));

        FragmentActivity asked = homeAskingRating(chain);
        assertNotNull(asked.getSupportFragmentManager().findFragmentByTag("rating_dialog"));
        FragmentActivity again = homeAskingRating(chain);
        // The first ask in this version was already used, so this one shows nothing.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("rating_dialog"));
    }
}
