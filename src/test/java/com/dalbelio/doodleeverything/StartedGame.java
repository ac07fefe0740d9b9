package com.dalbelio.doodleeverything;

import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game through its launcher activity, and reads what the providers wrote to logcat.
 * The manager's registry and flush counter are static: each test starts without them.
 */
public abstract class StartedGame {
    protected ActivityController<GameActivity> controller;

    @Before
    public void resetManagerState() {
        JAnalyticsManager.mAnalyticsSystem.clear();
        JAnalyticsManager.m_adFlushBufferCounter = 0;
    }

    protected JAnalyticsManager start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    protected JAnalyticsManager start(Intent intent) {
        controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
        return controller.get().m_analyticsManager;
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
