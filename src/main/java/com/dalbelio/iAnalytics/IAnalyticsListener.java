/*
 * Callback for passing updated user preference name-value pairs back to the manager.
 */
package com.dalbelio.iAnalytics;

import java.util.HashMap;

public interface IAnalyticsListener {
    void onUpdateUserPrefs(HashMap<String /* name */,String /* value */> updateOptions);
}
