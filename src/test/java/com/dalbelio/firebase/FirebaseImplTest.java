/*
 * Tests FirebaseImpl inside a started game: the deep link it takes from the launching intent, how
 * it trims values for Firebase, which bundle types event parameters keep, and which events ad
 * revenue produces. The instance comes from the manager's static registry. StartedGame clears that
 * registry before each test, so the instance is the one this test's start created.
 */
package com.dalbelio.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalbelio.doodleeverything.JAnalyticsManager;
import com.dalbelio.doodleeverything.StartedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FirebaseImplTest extends StartedGame {

    /**
     * The cast gives access to FirebaseImpl's own members, deepLink and TrimForFirebaseLimit.
     */
    private static FirebaseImpl firebase() {
        return (FirebaseImpl) JAnalyticsManager.mAnalyticsSystem.get(JAnalyticsManager.FIREBASE);
    }

    @Test
    public void readsTheLaunchIntentsDynamicLink() {
        Uri link = Uri.parse("https://game.example/invite?level=3");
        start(new Intent(Intent.ACTION_VIEW, link));

        // Runs what the start posted to the main looper, such as the link Task's listener, before
        // deepLink is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(link, firebase().deepLink);
    }

    @Test
    public void trimForFirebaseLimit() {
        start();
        FirebaseImpl firebase = firebase();
        String a40 = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";

        // Null and empty input both give null, not a string.
        assertNull(firebase.TrimForFirebaseLimit(null));
        assertNull(firebase.TrimForFirebaseLimit(""));
        // Short values are only lowercased: no abbreviation, no underscore rule.
        assertEquals("__ab_tiktok_sos_2022", firebase.TrimForFirebaseLimit("__AB_TikTok_SOS_2022"));
        // Values longer than 36 characters are shortened to at most 36. Here words are
        // abbreviated, runs of underscores collapse and a trailing " (copy)" is dropped, while a
        // plain 40-character run is cut to its first 36.
        assertEquals("ab_tt_r_t1_22_23_uty_x_sale",
                firebase.TrimForFirebaseLimit("AB_TikTok_roasup_gp_tier1_2022_2023_Unity_sos_x_sale"));
        // "___" plus 40 a's (43 characters) becomes one underscore and 35 a's, 36 characters in
        // all.
        assertEquals("_" + a40.substring(0, 35), firebase.TrimForFirebaseLimit("___" + a40));
        assertEquals("spring_sale_and_the_summer_sale_long",
                firebase.TrimForFirebaseLimit("spring____sale_and_the_summer_sale_long"));
        assertEquals("campaign_for_the_spring_sale_long", firebase.TrimForFirebaseLimit("campaign_for_the_spring_sale_long (copy)"));
        assertEquals(a40.substring(0, 36), firebase.TrimForFirebaseLimit(a40));
    }

    @Test
    public void eventBundleKeepsStringBooleanIntegerDouble() {
        JAnalyticsManager manager = start();
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "forest");
        params.put("won", true);
        params.put("level", 3);
        params.put("score", 1.5);
        // Long and Float values are left out of the bundle. The checks below require that only
        // String, Boolean, Integer and Double values reach it.
        params.put("time", 5L);
        params.put("ratio", 0.5f);

        manager.event("level_end", params);

        List<String> sent = logs("FirebaseAnalytics");
        // The last Firebase log line is the level_end event just sent.
        String logged = sent.get(sent.size() - 1);
        for (String kept : Arrays.asList("name=forest", "won=true", "level=3", "score=1.5")) {
            assertTrue(logged, logged.contains(kept));
        }
        assertFalse(logged, logged.contains("time") || logged.contains("ratio"));
    }

    @Test
    public void adRevenueNeedsADoubleRevenue() {
        JAnalyticsManager manager = start();
        HashMap<String, Object> ad = new HashMap<>();
        ad.put("Platform", "cas");
        ad.put("Network", "admob");
        ad.put("AdType", "banner");
        ad.put("UnitId", "unit_1");
        // An Integer revenue logs nothing; only a Double revenue does.
        ad.put("Revenue", 1);
        int before = logs("FirebaseAnalytics").size();

        manager.eventAdRevenue("Firebase", ad);
        assertEquals(before, logs("FirebaseAnalytics").size());

        ad.put("Revenue", 0.02);
        manager.eventAdRevenue("Firebase", ad);

        List<String> sent = logs("FirebaseAnalytics");
        // One Double revenue yields three Firebase events, ad_impression, ad_revenue and ad_cas.
        // Each carries the same six parameters, with the currency set to USD.
        assertEquals(before + 3, sent.size());
        sent = sent.subList(before, before + 3);
        String[] names = {"ad_impression", "ad_revenue", "ad_cas"};
        for (int i = 0; i < 3; i++) {
            assertTrue(sent.get(i), sent.get(i).startsWith("logEvent " + names[i] + " "));
            for (String value : Arrays.asList("ad_platform=cas", "ad_source=admob", "ad_format=banner",
                    "ad_unit_name=unit_1", "value=0.02", "currency=USD")) {
                assertTrue(sent.get(i), sent.get(i).contains(value));
            }
        }
    }
}
