/*
 * Forwards analytics calls to Firebase Analytics and captures any dynamic link that opened the
 * app. init must run before the event methods, because it creates the FirebaseAnalytics instance
 * they use, and it relies on the base class init to supply the Activity. Events become Bundles of
 * typed values, user property values are shortened to the Firebase length limit, and ad revenue is
 * logged under three event names with one shared Bundle. The dynamic-link lookup finishes
 * asynchronously and its result lands in deepLink.
 */
package com.dalbelio.firebase;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.dalbelio.iAnalytics.AnalyticsEverything;
import com.dalbelio.iAnalytics.IAnalyticsListener;

import java.util.Map;

/**
 * Acts as its own success listener for the dynamic-link task, so init can pass this.
 */
public class FirebaseImpl extends AnalyticsEverything implements OnSuccessListener<PendingDynamicLinkData>, OnFailureListener{
    private static final String TAG = "!!!*** FirebaseImpl";
    /**
     * Null until init, so the methods that use it need init to have run first; only
     * updateProfileAttribute checks it for null.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set by onSuccess when the app was opened from a dynamic link; stays null otherwise, and
     * until the lookup finishes.
     */
    Uri deepLink = null;

    @Override
    public void init(IAnalyticsListener manager, Map<String, Object> prefs){
        // Must come first: it sets m_context, which getInstance and getIntent below read.
        super.init(manager, prefs);
        Log("init: >>");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.m_context);

        // Looks up the link in the launch intent; the result arrives later in onSuccess, and
        // passing the Activity ties the listener to that Activity's lifecycle.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(m_context.getIntent())
                .addOnSuccessListener(m_context, this);

        // prefs must hold a non-null String under this key; an empty string leaves the user
        // property unset.
        String initial_app_version = (String) prefs.get(INITIAL_APP_VERSION);
        if (!initial_app_version.isEmpty()){
            mFirebaseAnalytics.setUserProperty(INITIAL_APP_VERSION, initial_app_version);
        }

        // Set last, so IsInitialized reports true only after every step above has completed.
        m_initialized = true;

        Log("init ok: <<");
    }

    @Override
    public void Event(String name, Map<String, Object> params){
        try{
            Bundle bundle = new Bundle();

            // Only String, Boolean, Integer and Double values are copied, and any other type or a
            // null value is dropped. For example {level=3, score=2.5f, id="a"} yields a Bundle
            // with level and id only, since 2.5f is a Float.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String key = entry.getKey();
                Object obj = entry.getValue();
                if (obj instanceof String) {
                    bundle.putString(key, (String)entry.getValue());

                } else if (obj instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean)entry.getValue());

                } else if (obj instanceof Integer) {
                    bundle.putInt(key, (Integer)entry.getValue());

                } else if (obj instanceof Double) {
                    bundle.putDouble(key, (Double)entry.getValue());
                }
            }

            mFirebaseAnalytics.logEvent(name, bundle);

            Log("send event: "+name + " params: " + bundle.toString());
        } catch (Exception e){
        }
    }

    @Override
    public void Event(String name){
        Bundle bundle = new Bundle();
        // An empty Bundle logs the event with no parameters.
        mFirebaseAnalytics.logEvent(name, bundle);
        Log("send event:" + name);
    }

    private void Log(String msg) {
    }

    @Override
    public void onStart(){

    }
    @Override
    public void onResume(){
        Log("onResume");
    }
    @Override
    public void onPause(){

    }
    @Override
    public void onStop(){

    }
    @Override
    public void onDestroy(){
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void FlushBuffer() {
    }

    @Override
    public void updateProfileAttribute(String name, boolean value) {
    }

    @Override
    public void updateProfileAttribute(Map<String, String> attributes) {
        Log("updateProfileAttribute>>");
        // Each value is shortened before it is set; a null or empty value reaches setUserProperty
        // as null.
        for (Map.Entry<String, String> entry : attributes.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();

            String trimValue = TrimForFirebaseLimit(value);

            // Guards calls made before init has created the Firebase instance; in that case the
            // value is not set.
            if(mFirebaseAnalytics != null){
                mFirebaseAnalytics.setUserProperty(name, trimValue);
            }

            Log("attr name: " + name + "  attr value: " + value + "   trimValue: " + trimValue);
        }
        Log("updateProfileAttribute<<");
    }

    @Override
    public void EventInApp(Events eventType, final Map<String, String> attributes){
    }

    @Override
    public void EventAdRevenue(Map<String, Object> attributes){
        try{
            // The cast unboxes a Double; any other type, such as an Integer, throws and the catch
            // below skips the whole event.
            double revenue = (double)attributes.get(RevenuePar);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.AD_PLATFORM, (String)attributes.get(PlatformPar) );
            bundle.putString(FirebaseAnalytics.Param.AD_SOURCE, (String)attributes.get(NetworkPar) );
            bundle.putString(FirebaseAnalytics.Param.AD_FORMAT, (String)attributes.get(AdTypePar) );
            // The unit name is read from the UnitId key, not from UnitNamePar.
            bundle.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, (String)attributes.get(UnitId) );
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            // Currency is fixed, so the RevenuePar value is reported as US dollars.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            // The same Bundle is logged three times: as the standard ad_impression event, then as
            // ad_revenue and ad_cas.
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, bundle);

            mFirebaseAnalytics.logEvent(EVENT_AD_REVENUE, bundle);

            mFirebaseAnalytics.logEvent(EVENT_AD_CAS, bundle);
            Log("send event ad revenue:" + revenue + "  params: " + bundle.toString());

        } catch (Exception e){

        }
    }

    @Override
    public void EventAdRevenueMaxAd(Object ad) {
    }

    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        Log("onSuccess DynamicLinkData");

        // pendingDynamicLinkData is null when the app was not opened through a dynamic link.
        if(pendingDynamicLinkData != null){
            deepLink = pendingDynamicLinkData.getLink();

            Log("onSuccess: deepLink:  " + deepLink.toString());
        }
    }

    @Override
    public void onFailure(Exception e) {
        Log("getDynamicLink:onFailure " + e);
    }

    @Override
    public void EventVideoCount(String eventId){

    }

    // Shortens a user property value to the Firebase length limit
    String TrimForFirebaseLimit(String valueIn ){
        // Null or empty input returns null.
        if(valueIn == null || valueIn.isEmpty() ){
            return null;
        }

        // Every value is lowercased, even one already within the limit.
        String ret = valueIn.toLowerCase();
        Log(valueIn);

        // The shortening steps run only when the value is longer than 36 characters. For example
        // SOS_RoasUp_GP_Tier2_2023_Default_Campaign (41 characters) becomes
        // r_t2_23_default_campaign (24) after lowercasing, removing sos, the roasup, _gp_, _tier
        // and 2023 replacements, and stripping the leading underscore.
        final int limit = 36;
        if(ret.length() > limit) {
            // Each replace changes every occurrence anywhere in the string, not just whole words.
            ret = ret.replace("sos", "");
            ret = ret.replace("roasup", "r");
            ret = ret.replace("_gp_", "_");
            ret = ret.replace("_tier", "_t");

            ret = ret.replace("2022", "22");
            ret = ret.replace("2023", "23");

            ret = ret.replace("_tiktok_", "_tt_");
            ret = ret.replace("_unity_", "_uty_");

            // Two checks strip at most two leading underscores, such as those left after sos is
            // removed from the front.
            if( ret.startsWith("_") ){
                ret = ret.substring( 1 );
            }

            if( ret.startsWith("_") ){
                ret = ret.substring( 1 );
            }

            // Two passes collapse a run of up to four underscores to one: ___ becomes __ after the
            // first pass and _ after the second.
            ret = ret.replace("__", "_");
            ret = ret.replace("__", "_");

            int idx = ret.indexOf("(");
            // A "(" at index 0 is kept. Otherwise the value is cut at "(", so "abc (x)" gives "abc".
            if(idx > 0){
                ret = ret.substring(0,idx);
            }

            // Trim removes spaces left before a cut-off "(", then the final cut keeps the result
            // at 36 characters or fewer.
            ret = ret.trim();
            if(ret.length() > limit ){
                ret = ret.substring(0,limit);
            }
        }

        Log(ret);

        return ret;
    }



}
