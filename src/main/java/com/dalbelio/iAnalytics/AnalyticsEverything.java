/*
 * Shared base for analytics providers: it holds the Activity, the manager listener, a callback and
 * the initialized flag, and defines the string constants used as event names and as keys in the
 * maps passed to the event methods. init fills the context and callback from the prefs map, so
 * subclasses call it first and set m_initialized themselves once their own setup is done.
 * getUserId and IsInitialized give defaults that subclasses may rely on or override.
 */
package com.dalbelio.iAnalytics;

import android.app.Activity;

import com.dalbelio.socialnetwork.ISocialNetworkCallback;

import java.util.Map;

public abstract class AnalyticsEverything implements IAnalyticsProvider {
    private static final String TAG = "!*** GameAnalytics";
    /**
     * The Activity taken from prefs under CONTEXT; null until init runs.
     */
    protected Activity m_context;
    /**
     * The base class never sets this; a subclass sets it at the end of its own init.
     */
    protected boolean m_initialized = false;
    /**
     * Static, so it is shared by every provider instance, and each init call overwrites it with
     * the latest prefs value.
     */
    protected static ISocialNetworkCallback m_callback;
    protected IAnalyticsListener m_analyticsManager;

    /**
     * Selects the kind of in-app event passed to EventInApp.
     */
    public enum Events {
        EVENT_BUY_INAPP
    }

    // events
    public static final String IN_APP_PURCHASE = "in_app_purchase";
    public static final String EVENT_VIDEO_ADS_WANT_TO_SHOW_RESULT = "video_ads_want_to_show_result";
    public final static String EVENT_AD_IMPRESSION = "ad_impression";
    /**
     * Logged by FirebaseImpl with the same Bundle as each ad impression.
     */
    public final static String EVENT_AD_CAS = "ad_cas";

    public final static String EVENT_BANNER_ADS_CLICKED = "banner_ads_clicked";
    public final static String EVENT_BANNER_ADS_SHOWN = "banner_ads_shown";
    public final static String EVENT_BANNER_ADS_FAILED = "banner_ads_failed";
    public final static String EVENT_BANNER_ADS_LOADED = "banner_ads_loaded";

    public final static String EVENT_REWARD_ADS_CLICKED = "reward_ads_clicked";
    public final static String EVENT_REWARD_VIDEO_ADS_STARTED = "reward_video_ads_started";
    public final static String EVENT_REWARD_VIDEO_ADS_WATCHED = "reward_video_ads_watched";

    public final static String EVENT_INTERSTITIAL_CLICKED = "interstitial_ads_clicked";
    public final static String EVENT_INTERSTITIAL_STARTED = "interstitial_ads_started";
    public final static String EVENT_INTERSTITIAL_WATCHED = "interstitial_ads_watched";

    /**
     * Logged by FirebaseImpl alongside ad_impression for each ad revenue report.
     */
    public final static String EVENT_AD_REVENUE = "ad_revenue";

    public final static String EVENT_FIRST_LAUNCH_JAVA = "first_launch_java";

    public final static String EVENT_JB_FIRST_OPEN = "jb_first_open";

    public final static String EVENT_ELEMENT_OPENED = "element_opened";
    public final static String EVENT_OPEN_DISCORD = "open_discord";

    // videos count
    public final static String EVENT_VIDEO_WATCHED = "video_watched";
    public final static String EVENT_VIDEO_1 = "video_1";
    public final static String EVENT_VIDEO_5 = "video_5";
    public final static String EVENT_VIDEO_10 = "video_10";
    public final static String EVENT_VIDEO_25 = "video_25";
    public final static String EVENT_VIDEO_30 = "video_30";
    public final static String EVENT_VIDEO_50 = "video_50";
    public final static String EVENT_VIDEO_100 = "video_100";

    // firebase param
    public static final String INITIAL_APP_VERSION = "initial_app_version";

    // event param
    public final static String RewardValue = "reward";
    public final static String RewardVideoValue = "reward_video";
    public final static String BannerValue = "banner";
    public final static String InterstitialValue = "interstitial";
    public final static String UndisclosedValue = "UNDISCLOSED";

    /**
     * Keys of the map passed to EventAdRevenue; FirebaseImpl expects the RevenuePar value to be a
     * Double and the others to be Strings.
     */
    public final static String PlatformPar = "Platform";
    public final static String NetworkPar = "Network";
    public final static String AdTypePar = "AdType";
    public final static String RevenuePar = "Revenue";
    public final static String UnitNamePar = "UnitName";
    public final static String ErrorPar = "Error";
    public final static String ErrorCodePar = "ErrorCode";

    public final static String ShownInterstitialPar = "ShownInterstitial";
    public final static String Placement = "Placement";

    public final static String ResultPar = "Result";

    /**
     * FirebaseImpl reads the ad unit name under this key.
     */
    public final static String UnitId = "UnitId";
    /**
     * Key under which init expects the Activity in prefs.
     */
    public final static String CONTEXT = "Context";
    public final static String PublicKey = "PublicKey";
    public final static String DataSignature = "DataSignature";
    public final static String PurchaseData = "PurchaseData";
    public final static String FullProductId = "FullProductId";
    public final static String ReceiptString = "ReceiptString";
    public final static String OrderId = "OrderId";
    public final static String InAppName = "InAppName";
    public final static String InAppPrice = "InAppPrice";
    public final static String InAppCurrency = "InAppCurrency";
    public final static String PriceAccuracyPar = "PriceAccuracy";
    public final static String InAppPriceAmountMicros = "InAppPriceAmountMicros";

    public final static String ADJUST_APP_TOKEN = "adjust_app_token";

    /**
     * Default of an empty string for providers that keep no user id.
     */
    public String getUserId(){
        return "";
    }

    /**
     * Stores the listener and reads the Activity and callback from prefs; an absent key leaves the
     * matching field null. A value of the wrong type makes the cast throw.
     */
    public void init(IAnalyticsListener manager, Map<String, Object> prefs){
        m_analyticsManager = manager;

        m_context = (Activity) prefs.get(CONTEXT);
        m_callback = (ISocialNetworkCallback)prefs.get("callback");
    }
    public boolean IsInitialized(){ return m_initialized; }

    private void Log(String msg){
    }
}
