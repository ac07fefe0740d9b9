/*
 * Supplies the app's version name from BuildConfig and the device's ANDROID_ID from secure
 * settings, read through the context given at construction.
 */
package com.dalbelio.doodleeverything;

import android.content.Context;
import android.provider.Settings;

import dalbelio.doodlegod_hd.BuildConfig;

public class GameService {
    public String m_abTestGroup;

    private final Context m_context;

    public GameService(Context context) {
        m_context = context;
    }

    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public String getUDID() {
        return Settings.Secure.getString(m_context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
