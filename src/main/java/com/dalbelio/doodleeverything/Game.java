package com.dalbelio.doodleeverything;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The running game's settings and resources. Settings are kept in the app's SharedPreferences,
 * so they last from one run to the next.
 */
public class Game {
    private static Game m_gameResource;

    private final Context m_context;
    private final SharedPreferences m_settings;

    private Game(Context context) {
        m_context = context.getApplicationContext();
        m_settings = m_context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static void createGameResource(Context context) {
        m_gameResource = new Game(context);
    }

    public static Game getGameResource() {
        return m_gameResource;
    }

    public String getSetting(String name, String defaultValue) {
        return m_settings.getString(name, defaultValue);
    }

    public void setSetting(String name, String value) {
        m_settings.edit().putString(name, value).apply();
    }

    public long getSettingLong(String name, long defaultValue) {
        return m_settings.getLong(name, defaultValue);
    }

    public void setSettingLong(String name, long value) {
        m_settings.edit().putLong(name, value).apply();
    }

    /**
     * The app's string resource of that name, or defaultValue where there is none.
     */
    public String getString(String name, String defaultValue) {
        int id = m_context.getResources().getIdentifier(name, "string", m_context.getPackageName());
        return id != 0 ? m_context.getString(id) : defaultValue;
    }
}
