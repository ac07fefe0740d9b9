/*
 * Contract each analytics provider meets: identity and readiness queries, event logging (plain,
 * with parameters, in-app, ad revenue, video count), user property updates, buffer flushing, and
 * forwarding of Activity lifecycle and permission results. AnalyticsEverything implements
 * getUserId and IsInitialized, and FirebaseImpl supplies the rest.
 */
package com.dalbelio.iAnalytics;

import java.util.Map;

public interface IAnalyticsProvider {
    public String getUserId();
    public boolean IsInitialized();

    public void Event(String eventId);
    public void Event(String eventId, final Map<String, Object> eventValues);
    public void EventInApp(AnalyticsEverything.Events event, final Map<String, String> attributes);

    public void EventVideoCount(String eventId);
    public void EventAdRevenue(Map<String, Object> attributes);
    public void EventAdRevenueMaxAd(Object ad);

    public void updateProfileAttribute(Map<String, String> prefs);
    public void updateProfileAttribute(String name, boolean value);

    public void FlushBuffer();

    public void onStart();
    public void onStop();
    public void onPause();
    public void onResume();
    public void onDestroy();

    /**
     * Matches the parameters of Activity.onRequestPermissionsResult, so a result can be forwarded
     * unchanged.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults);

}
