/*
 * Sends analytics events to Facebook's app events logger. init must run first: it runs the
 * parent's init, turns on automatic app-event logging and app-event log output, and creates the
 * logger from the inherited m_context. Only the video-count, ad-revenue and in-app purchase
 * methods send anything; the other overrides and lifecycle hooks do nothing.
 */
package com.dalbelio.analytics.facebook;

import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.dalbelio.iAnalytics.AnalyticsEverything;
import com.dalbelio.iAnalytics.IAnalyticsListener;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookAnalyticsImpl extends AnalyticsEverything
{
	private final static String TAG = "!*** FacebookAnalyticsImpl";
	/**
	 * Null until init runs; EventVideoCount skips logging while it is null.
	 */
	private AppEventsLogger m_eventsLogger = null;
	private CallbackManager callbackManager;

    // Logging is disabled
    static void Log(String txt) {
	}

    @Override
    public void init(IAnalyticsListener listener, Map<String, Object> params) {
		super.init(listener, params);
		Log("createImpl>>");
		Log("Facebook is init: " + FacebookSdk.isInitialized());
		FacebookSdk.setAutoLogAppEventsEnabled(true);
		FacebookSdk.setIsDebugEnabled(false);
		FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

		m_eventsLogger = AppEventsLogger.newLogger(m_context);
		m_initialized = true;
		Log("createImpl<<");
	}

	@Override
	public void FlushBuffer() {
	}


	@Override
    public void Event(String eventName) {
	}

	@Override
	public void EventVideoCount(String eventId) {
		Bundle params = new Bundle();
		params.putString("fb_description", eventId);
		if(m_eventsLogger != null) {
			// The event id goes out as fb_description on the achievement-unlocked event.
			m_eventsLogger.logEvent("fb_mobile_achievement_unlocked", params);
		}
	}

	@Override
    public void Event(String eventName, Map<String, Object> parameters) {

    }

    @Override
    public void updateProfileAttribute(String key, boolean value) {
    }
    @Override
	public void updateProfileAttribute(Map<String, String> profileAttributes) {
    }

	@Override
	public void EventAdRevenue(Map<String, Object> params) {
		Log("EventAdRevenue");
		try {
			String adType = (String)params.get(AdTypePar);
			Log("adType in: " + adType);
			// A RewardValue ad type is renamed to RewardVideoValue; other types pass through
			// unchanged. A missing type throws here, so nothing is logged.
			if(adType.compareTo(RewardValue) == 0) {
				adType = RewardVideoValue;
			}
			Log("adType modif: " + adType);
			// The revenue must be a boxed Double. Otherwise the cast throws before either event is
			// logged.
			double price = (Double)params.get(RevenuePar);
			Log("price: " + price);
			Bundle parameters = new Bundle();
			parameters.putString("ad_type", adType);
			m_eventsLogger.logEvent("AdImpression", parameters);
			BigDecimal decimal = BigDecimal.valueOf(price);
			m_eventsLogger.logPurchase(decimal, Currency.getInstance("USD"));
		}
		catch (Exception e) {
			Log("error EventAdRevenue");
		}

	}

	@Override
	public void EventAdRevenueMaxAd(Object mAdInfo) {
	}

	@Override
	public void EventInApp(Events result, Map<String, String> params) {
		Log("EventInApp");
		try {
			String currency = params.get(InAppCurrency);
			// The price is in micros, so "1990000" becomes 1.99. A missing or non-numeric value,
			// or an unknown currency code, throws and is caught, so no purchase is logged.
			double revenue = Long.parseLong(params.get(InAppPriceAmountMicros)) / 1000000.0;

			Log("revenue: "+revenue+"  currency: "+currency);
			BigDecimal decimal = BigDecimal.valueOf(revenue);
			m_eventsLogger.logPurchase(decimal, Currency.getInstance(currency));
		}
		catch (Exception e) {
			Log("error EventInApp");
		}
	}

	@Override
	public void onStart() {}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {}


	@Override
	public void onDestroy() {}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}
}
