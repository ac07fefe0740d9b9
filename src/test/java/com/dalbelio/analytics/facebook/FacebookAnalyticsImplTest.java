/*
 * Checks how the Facebook provider handles purchases and ad revenue. It starts the game through
 * StartedGame and reads what AppEventsLogger wrote to logcat under its tag.
 */
package com.dalbelio.analytics.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbelio.doodleeverything.JAnalyticsManager;
import com.dalbelio.doodleeverything.StartedGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class FacebookAnalyticsImplTest extends StartedGame {

    /**
     * Builds the two-key map that eventInAppPurchased reads: the price in millionths of a unit as
     * text, and a currency code.
     */
    private static HashMap<String, String> purchase(String micros, String currency) {
        HashMap<String, String> params = new HashMap<>();
        params.put("InAppPriceAmountMicros", micros);
        params.put("InAppCurrency", currency);
        return params;
    }

    @Test
    public void purchaseDroppedOnBadCurrencyOrAmount() {
        JAnalyticsManager manager = start();

        // Neither call reaches the logger: "DOLLAR" is not a currency code, and "1.99" is not a
        // whole count of micros.
        manager.eventInAppPurchased(purchase("1990000", "DOLLAR"));
        manager.eventInAppPurchased(purchase("1.99", "USD"));

        assertTrue(logs("AppEventsLogger").isEmpty());
    }

    @Test
    public void adRevenueRenamesRewardAndLogsAUsdPurchase() {
        JAnalyticsManager manager = start();
        HashMap<String, Object> ad = new HashMap<>();
        ad.put("AdType", "reward");
        ad.put("Revenue", 0.02);
        manager.eventAdRevenue("Facebook", ad);
        // The same map is reused. The first call has already logged, so changing AdType affects
        // only the second call.
        ad.put("AdType", "banner");
        manager.eventAdRevenue("Facebook", ad);

        assertEquals(Arrays.asList(
                "logEvent AdImpression Bundle[{ad_type=reward_video}]", "logPurchase 0.02 USD",
                "logEvent AdImpression Bundle[{ad_type=banner}]", "logPurchase 0.02 USD"),
                logs("AppEventsLogger"));
    }
}
