/*
 * Drives JAnalyticsManager through a started GameActivity and checks how it fans out: lifecycle
 * calls and events go to every registered provider, and targeted events go to one. It also checks
 * the once-per-day dau, the stored first version and the lookups. Results come from the logcat
 * lines of the Firebase and Facebook classes, or from the calls a proxy provider records. The
 * start registers Firebase and Facebook, and addRecorder adds a third provider after start, so
 * that provider sees only later calls.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbelio.iAnalytics.IAnalyticsProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JAnalyticsManagerTest extends StartedGame {
    /**
     * Holds recorder entries such as "Event2", meaning method Event with two arguments, in call
     * order. JUnit gives each test a fresh instance, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /** Registers a provider that records each call by name and argument count. */
    private void addRecorder() {
        IAnalyticsProvider recorder = (IAnalyticsProvider) Proxy.newProxyInstance(
                IAnalyticsProvider.class.getClassLoader(), new Class<?>[]{IAnalyticsProvider.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? 0 : args.length));
                    // A proxy that returns null for a primitive boolean method throws when the
                    // result is unboxed, so boolean methods answer false and every other method
                    // answers null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });
        JAnalyticsManager.mAnalyticsSystem.put("Recorder", recorder);
    }

    private static long dauCount() {
        // Counts the dau events Firebase has logged so far. Log lines accumulate across starts
        // within one test.
        return logs("FirebaseAnalytics").stream().filter(m -> m.startsWith("logEvent dau ")).count();
    }

    @Test
    public void startRegistersProvidersAndStoresInitialVersion() {
        JAnalyticsManager manager = start();

        // The names come back joined by ";" in an order this test does not fix, so they are
        // compared as sets.
        Set<String> names = new HashSet<>(Arrays.asList(manager.getAnalyticsProvidersNames().split(";")));
        assertEquals(new HashSet<>(Arrays.asList("Firebase", "Facebook")), names);
        assertEquals("3.2.5", Game.getGameResource().getSetting("initial_app_version", ""));
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty initial_app_version=3.2.5"));
    }

    @Test
    public void laterRunKeepsTheFirstRunsVersion() {
        start();
        Game.getGameResource().setSetting("initial_app_version", "3.1.0");

        // The second start finds a stored version and keeps it, and also sends it as the user
        // property.
        start();

        assertEquals("3.1.0", Game.getGameResource().getSetting("initial_app_version", ""));
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty initial_app_version=3.1.0"));
    }

    @Test
    public void lifecycleReachesEveryProvider() {
        start();
        addRecorder();

        // Each step reaches the recorder as a no-argument call of the same name.
        controller.pause().resume().pause().stop().destroy();

        assertEquals(Arrays.asList("onPause0", "onResume0", "onPause0", "onStop0", "onDestroy0"), calls);
    }

    @Test
    public void dauOncePerDayAcrossRuns() {
        start();
        assertEquals(1, dauCount());

        // A resume and a second start on the same day add no dau.
        controller.pause().resume();
        start();
        assertEquals(1, dauCount());

        long dayStart = Game.getGameResource().getSettingLong("day_start_time", 0);
        // Moving the stored day start back 25 hours (90,000,000 ms) puts it more than a day ago.
        // The next start then logs a second dau and stores a later day start.
        long movedBack = dayStart - 25 * 3600 * 1000L;
        Game.getGameResource().setSettingLong("day_start_time", movedBack);
        start();

        assertEquals(2, dauCount());
        assertTrue(Game.getGameResource().getSettingLong("day_start_time", 0) > movedBack);
    }

    @Test
    public void eventsReachAllProvidersAndEveryThirdFlushes() {
        JAnalyticsManager manager = start();
        addRecorder();
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 3);

        manager.event("level_start");
        manager.event("level_end", params);
        // After two events the counter is at two, so no flush has happened yet. The third event
        // brings it to three and triggers FlushBuffer.
        assertFalse(calls.contains("FlushBuffer0"));
        manager.event("level_start");

        assertEquals(Arrays.asList("Event1", "Event2", "Event1", "FlushBuffer0"), calls);
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_start Bundle[{}]"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent level_end Bundle[{level=3}]"));
    }

    @Test
    public void analyticsEventGoesToOneProvider() {
        JAnalyticsManager manager = start();
        addRecorder();
        Map<String, Object> params = new HashMap<>();
        params.put("slot", "a");

        manager.analyticsEvent("Firebase", "open_shop", params);
        manager.analyticsEvent("Recorder", "open_shop", params);
        // An empty map and null both arrive as the one-argument Event, while a non-empty map uses
        // the two-argument form. "Adjust" is not registered, so its call reaches no provider.
        manager.analyticsEvent("Recorder", "open_shop", Collections.emptyMap());
        manager.analyticsEvent("Recorder", "open_shop", null);
        manager.analyticsEvent("Adjust", "open_shop", params);

        assertEquals(Arrays.asList("Event2", "Event1", "Event1"), calls);
        assertTrue(logs("FirebaseAnalytics").contains("logEvent open_shop Bundle[{slot=a}]"));
        // Facebook gets none of these calls, because each one is addressed to a single provider by
        // name.
        assertTrue(logs("AppEventsLogger").isEmpty());
    }

    @Test
    public void videoCountEventGoesToFacebook() {
        start().analyticsVideoCountEvent("Facebook", "collect_button");

        assertEquals(Collections.singletonList(
                "logEvent fb_mobile_achievement_unlocked Bundle[{fb_description=collect_button}]"),
                logs("AppEventsLogger"));
    }

    @Test
    public void inAppPurchaseLogsPriceFromMicros() {
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("InAppPriceAmountMicros", "1990000");
        purchase.put("InAppCurrency", "USD");

        start().eventInAppPurchased(purchase);

        // 1,990,000 micros divided by one million gives 1.99 USD.
        assertEquals(Collections.singletonList("logPurchase 1.99 USD"), logs("AppEventsLogger"));
    }

    @Test
    public void userPrefsBecomeFirebaseUserProperties() {
        HashMap<String, String> prefs = new HashMap<>();
        prefs.put("campaign", "Spring_Sale");

        start().onUpdateUserPrefs(prefs);

        // The property value arrives lowercased: Spring_Sale becomes spring_sale.
        assertTrue(logs("FirebaseAnalytics").contains("setUserProperty campaign=spring_sale"));
    }

    @Test
    public void queriesAnswerFromRegistryAndResources() {
        JAnalyticsManager manager = start();

        assertTrue(manager.isAnalyticsEnabled("Firebase"));
        assertFalse(manager.isAnalyticsEnabled("Adjust"));
        assertTrue(manager.isAnalyticsProvidersReady("Firebase"));
        assertTrue(manager.isAnalyticsProvidersReady("Facebook"));
        assertFalse(manager.isAnalyticsProvidersReady("Adjust"));
        // An unset Adjust id and a missing string resource both come back as an empty string, not
        // null.
        assertEquals("", manager.getAdjustUserId());
        assertEquals("Game", manager.getResourceString("app_name"));
        assertEquals("", manager.getResourceString("qonversionKey"));
    }

    @Test
    public void adCampaignComesFromTCampaign() {
        JAnalyticsManager manager = start();
        // Before any attributes are set, and while the map lacks t_campaign, the campaign is
        // empty. Only a t_campaign entry fills it.
        assertEquals("", manager.getAdCampaign());

        manager.m_tenjinAttributes = new HashMap<>();
        manager.m_tenjinAttributes.put("t_source", "store");
        assertEquals("", manager.getAdCampaign());

        manager.m_tenjinAttributes.put("t_campaign", "spring");
        assertEquals("spring", manager.getAdCampaign());
    }
}
