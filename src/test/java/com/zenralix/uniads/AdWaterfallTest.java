/*
 * Each test starts from configure(), which builds one ads configuration, serialises it into the
 * preference store with applyStorage, runs the main looper once and then has PageAds.syncConfig
 * read it back. Loads go through load(), which wires an Outcome listener to a loader from
 * AdSdk.createLoader and returns at once. Nothing settles until the test moves Robolectric's
 * main-looper clock with idle(), so timeouts are checked by stepping virtual time to just before
 * and just after the limit. Outcome counts callbacks so each test can require exactly one answer
 * per load.
 */
package com.zenralix.uniads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.google.protobuf.nano.MessageNano;
import com.zendaza.server.ctsmove.main.StartChain;
import com.zendaza.server.ctsmove.main.ads.PageAds;
import com.zendaza.server.ctsmove.main.home.ui.SimChooseBottomTabActivity;
import com.zenralix.mpsp.nano.PreferenceProto;
import com.zenralix.uniads.proto.nano.RTBProto$RTBPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsConfiguration;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPage;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsPlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$AdsProviderParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$BasePlacement;
import com.zenralix.uniads.proto.nano.UniAdsProto$ContentExpressParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$RTBPlacementParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$RTBProviderParams;
import com.zenralix.uniads.proto.nano.UniAdsProto$SplashParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.preference.PreferenceItemBuilder;
import app.preference.PreferenceManager2;
import standin.RtbHandler;
import standin.StandInServer;

/**
 * The ad waterfall as the app runs it: a configuration handed to the preference store (as the
 * policy server does) and read by PageAds.syncConfig, loads through AdSdk.createLoader. Baidu's
 * content pages (autoReady) fill at once; Baidu splash and content pages without autoReady never
 * fill (the SDK stand-in answers "no ad" or nothing), nor does Klevin (its load callback answers
 * "no ad"), nor RTB (its stand-in server offers no bid). The SDK and the store are process-wide
 * singletons that outlive one test's Application, so every test applies the same configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A load's outcome: the winning ad, or failed. */
    private static final class Outcome implements AdLoadListener2<Ad> {
        /**
         * The winning ad from onLoadSuccess; it stays null when the load ends in onLoadFailure.
         */
        Ad ad;
        /**
         * Counts success and failure alike, so a test can check that a load answered exactly once
         * and not twice.
         */
        int results;

        @Override
        public void onLoadSuccess(AdResult<Ad> result) {
            ad = result.get();
            results++;
        }

        @Override
        public void onLoadFailure() {
            results++;
        }

        /** The winner's placement once the main looper has run the load; null if it failed. */
        String adAfter() {
            // Runs 10 ms of main-looper time first, so callbacks the SDK posted to the main looper
            // have fired before the ad is read.
            idle(Duration.ofMillis(10));
            return ad == null ? null : ad.getAdsPlacement();
        }
    }

    /**
     * Every placement starts as a Baidu placement with frequency 100. A null autoReady makes it a
     * splash placement; otherwise it is a content express placement with that autoReady.
     * configure() then overrides the provider where needed.
     */
    private static UniAdsProto$AdsPlacement placement(String id, int priority, int ecpm, int timeoutMsec,
                                                      Boolean autoReady) {
        UniAdsProto$AdsPlacement placement = new UniAdsProto$AdsPlacement();
        placement.base = new UniAdsProto$BasePlacement();
        placement.base.placementId = id;
        placement.base.provider = Ad.AdProvider.BAIDU.value;
        placement.base.priority = priority;
        placement.base.ecpm = ecpm;
        placement.base.frequency = 100;
        placement.base.timeoutMsec = timeoutMsec;
        if (autoReady == null) {
            placement.setSplashParams(new UniAdsProto$SplashParams());
        } else {
            UniAdsProto$ContentExpressParams params = new UniAdsProto$ContentExpressParams();
            params.autoReady = autoReady;
            placement.setContentExpressParams(params);
        }
        return placement;
    }

    private static UniAdsProto$AdsPage page(String name, UniAdsProto$AdsPlacement... placements) {
        UniAdsProto$AdsPage page = new UniAdsProto$AdsPage();
        page.name = name;
        page.placements = placements;
        return page;
    }

    /** Stores the configuration under both ad-configuration keys, as a policy update would. */
    @Before
    public void configure() {
        // The index of each page below matters: pages[3] is splash_express and pages[5] is
        // klevin_first_reward, as the overrides that follow rely on.
        UniAdsProto$AdsConfiguration config = new UniAdsProto$AdsConfiguration();
        config.pages = new UniAdsProto$AdsPage[]{
                page("order_content",
                        placement("low_rich", 1, 900, 0, true),
                        placement("high_cheap", 2, 10, 0, true),
                        placement("high_dear", 2, 50, 0, true)),
                page("timeout_content",
                        placement("silent", 2, 100, 1000, false),
                        placement("fallback", 1, 1, 0, true)),
                page("silent_content", placement("silent_only", 1, 100, 0, false)),
                page("splash_express",
                        placement("splash_rtb", 1, 10, 0, null),
                        placement("splash_baidu", 2, 10, 0, null),
                        placement("1002", 3, 10, 0, null)),
                page("cache_content",
                        placement("runner_up", 1, 10, 0, true),
                        placement("winner", 1, 50, 0, true)),
                page("klevin_first_reward",
                        placement("1001", 2, 10, 0, true),
                        placement("after_klevin", 1, 10, 0, true))};
        // placement() always sets Baidu, so providers are switched afterwards by index: "1001" and
        // "1002" become Klevin and "splash_rtb" becomes RTB. Reordering the pages or placements
        // above would switch the wrong ones.
        config.pages[5].placements[0].base.provider = Ad.AdProvider.KLEVIN.value;
        config.pages[3].placements[2].base.provider = Ad.AdProvider.KLEVIN.value;
        config.pages[3].placements[0].base.provider = Ad.AdProvider.RTB.value;
        // The RTB placement id repeats the placement's own id, splash_rtb.
        UniAdsProto$RTBPlacementParams rtbPlacement = new UniAdsProto$RTBPlacementParams();
        rtbPlacement.placement = new RTBProto$RTBPlacement();
        rtbPlacement.placement.id = "splash_rtb";
        config.pages[3].placements[0].setRtbParams(rtbPlacement);
        UniAdsProto$AdsProviderParams baidu = new UniAdsProto$AdsProviderParams();
        baidu.provider = Ad.AdProvider.BAIDU.value;
        baidu.appId = "test-app";
        UniAdsProto$AdsProviderParams klevin = new UniAdsProto$AdsProviderParams();
        klevin.provider = Ad.AdProvider.KLEVIN.value;
        klevin.appId = "test-app";
        UniAdsProto$AdsProviderParams rtb = new UniAdsProto$AdsProviderParams();
        rtb.provider = Ad.AdProvider.RTB.value;
        rtb.setRtbProviderParams(new UniAdsProto$RTBProviderParams());
        rtb.getRtbProviderParams().rtbEndpoint = "http://127.0.0.1:" + StandInServer.PORT + "/rtb";
        config.providerParams = new UniAdsProto$AdsProviderParams[]{baidu, klevin, rtb};
        // One serialisation is stored under both configuration keys, so both always hold identical
        // bytes.
        byte[] bytes = MessageNano.toByteArray(config);
        PreferenceProto.PreferenceStorage storage = new PreferenceProto.PreferenceStorage();
        storage.version = 7;
        storage.items = new PreferenceProto.PreferenceItem[]{
                new PreferenceItemBuilder().setPage("page_ads_configuration").setKey("key_ads_configuration")
                        .setType(16).setValue(bytes).build(),
                new PreferenceItemBuilder().setPage("page_ads_configuration").setKey("key_strict_ads_configuration")
                        .setType(16).setValue(bytes).build(),
                new PreferenceItemBuilder().setPage("splash_express").setKey("key_enable")
                        .setType(11).setValue(true).build()};
        // Idling with zero duration runs the work already due on the main looper without moving
        // the clock, before syncConfig reads the store.
        assertTrue(PreferenceManager2.getInstance(app).applyStorage(storage));
        idle(Duration.ZERO);
        PageAds.INSTANCE.syncConfig();
    }

    /**
     * Advances the paused main looper's clock by the given time and runs every task that falls due
     * within it.
     */
    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Starts the load and returns before anything settles; the caller must idle or call adAfter to
     * see a result.
     */
    private static Outcome load(String page, long timeoutMsec) {
        AdLoader<Ad> loader = AdSdk.getInstance().createLoader(page);
        Outcome outcome = new Outcome();
        loader.setListener(outcome);
        loader.load(timeoutMsec);
        return outcome;
    }

    @Test
    public void priorityComesBeforePriceAndPriceOrdersALevel() {
        // Both priority-2 placements beat low_rich (priority 1, ecpm 900), and within priority 2
        // high_dear (ecpm 50) beats high_cheap (ecpm 10).
        Outcome outcome = load("order_content", 5000);
        assertEquals("high_dear", outcome.adAfter());
        assertEquals(1, outcome.results);
    }

    @Test
    public void aPlacementThatDoesNotAnswerTimesOutAndTheNextLevelLoads() {
        // "silent" never fills (autoReady false) and has a 1000 ms timeout. After 900 ms nothing
        // has answered; after 1100 ms its timeout has passed, and the priority-1 fallback fills.
        Outcome outcome = load("timeout_content", 5000);
        idle(Duration.ofMillis(900));
        assertEquals(0, outcome.results);
        idle(Duration.ofMillis(200));
        assertEquals(1, outcome.results);
        assertEquals("fallback", outcome.adAfter());

        // Without a placement timeout, the page's timeout ends the load as a failure.
        Outcome page = load("silent_content", 2000);
        idle(Duration.ofMillis(1900));
        assertEquals(0, page.results);
        idle(Duration.ofMillis(200));
        assertEquals(1, page.results);
        assertNull(page.ad);
    }

    @Test
    public void theSplashTriesItsLevelsInOrderAndGoesHomeWhenNoneFills() throws Exception {
        try (StandInServer server = new StandInServer(new File("stubs/server/data")).handle("/rtb", new RtbHandler()).start()) {
            // Clears the log first, so only this test's AdSdk lines are parsed below.
            ShadowLog.clear();
            Activity home = new StartChain().home();

            assertTrue(home instanceof SimChooseBottomTabActivity);
            // The SDK's events (AdSdk.logEvent) name each placement as it settles.
            List<String> settled = new ArrayList<>();
            // Captures the placement name that follows "placement=" up to the next comma.
            Pattern result = Pattern.compile("event_ad_placement_result .*placement=(\\w+),.*");
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
                Matcher m = result.matcher(item.msg);
                if (m.matches()) {
                    settled.add(m.group(1));
                }
            }
            // Settling order follows priority: 1002 (Klevin, priority 3), then splash_baidu (2),
            // then splash_rtb (1).
            assertEquals(List.of("1002", "splash_baidu", "splash_rtb"), settled);
            assertEquals(List.of("POST /rtb"), server.received());

            // The app's own loader asks the same levels again and calls back once, without an ad.
            List<AdResult<AdContent>> answers = new ArrayList<>();
            // This is the app's own AdLoader, not the uniads one, so it is written out with its
            // full name.
            com.zendaza.server.ctsmove.main.ads.AdLoader.Companion.getInstance().loadAd(home, "splash_express", new AdLoadListener2<AdContent>() {
                @Override
                public void onLoadSuccess(AdResult<AdContent> result) {
                    answers.add(result);
                }

                @Override
                public void onLoadFailure() {
                    // The app's loader must not fail here; it reports "no fill" through
                    // onLoadSuccess with a null result, as the check at the end shows.
                    fail();
                }
            });
            // Waits in real time as well as looper time, at most 100 rounds of about 20 ms of
            // sleep each, and stops once an answer has arrived.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(20);
                idle(Duration.ofMillis(10));
            }
            // Ten more seconds of looper time give a second callback the chance to appear. By then
            // a second /rtb request has arrived.
            idle(Duration.ofSeconds(10));
            assertEquals(2, server.received().size());
            // Exactly one callback arrived, carrying a null result.
            assertEquals(Collections.singletonList(null), answers);
        }
    }

    @Test
    public void theLoserOfALoadIsServedFromTheCacheOnceAndNotAfterItExpires() {
        // Both placements have priority 1, so the higher ecpm (winner, 50 against 10) wins, and
        // runner_up is kept in the cache.
        assertEquals("winner", load("cache_content", 5000).adAfter());
        // A peek (timeout 0) loads nothing: it takes the loser of the last load from the cache.
        Outcome first = load("cache_content", 0);
        // The cached loser is served only once. The second peek answers a single failure.
        Outcome second = load("cache_content", 0);
        assertEquals("runner_up", first.adAfter());
        assertEquals(1, second.results);
        assertNull(second.ad);

        // A fresh load puts runner_up back in the cache.
        assertEquals("winner", load("cache_content", 5000).adAfter());
        // After 31 minutes of looper time the cached entry is no longer served.
        idle(Duration.ofMinutes(31));
        Outcome expired = load("cache_content", 0);
        assertNull(expired.adAfter());
        assertEquals(1, expired.results);
    }

    @Test
    public void klevinAnswersNoAdThroughItsCallbackAndTheNextProviderIsAsked() {
        ShadowLog.clear();
        // A reward page loads for an activity.
        AdLoader<Ad> loader = AdSdk.getInstance().createLoader("klevin_first_reward");
        // The reward loader gets a real, fully set-up Robolectric activity.
        loader.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        Outcome outcome = new Outcome();
        loader.setListener(outcome);
        loader.load(5000);
        assertNull(outcome.adAfter());
        List<String> results = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
            if (item.msg.startsWith("event_ad_placement_result")) {
                results.add(item.msg);
            }
        }
        // Exactly two placements settle: 1001 first (priority 2) with code 2001, then
        // after_klevin, and neither gives an ad.
        assertEquals(2, results.size());
        assertTrue(results.get(0), results.get(0).contains("placement=1001,") && results.get(0).contains("code=2001"));
        assertTrue(results.get(1), results.get(1).contains("placement=after_klevin,"));
    }
}
