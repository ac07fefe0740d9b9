/*
 * Builds the game's runtime when the activity is created, then passes its lifecycle and permission
 * results to one JAnalyticsManager. Game.createGameResource runs first, so the settings exist
 * before the manager's init receives the GameService and the activity.
 */
package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's start: sets up the game resource, the game service and the analytics manager, and
 * forwards the activity's callbacks to the manager.
 */
public class GameActivity extends Activity {
    /**
     * Set in onCreate. Tests read it from the built activity, and every later callback assumes
     * onCreate has already run.
     */
    public JAnalyticsManager m_analyticsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Game.createGameResource(this);
        GameService gameService = new GameService(this);
        m_analyticsManager = new JAnalyticsManager();
        m_analyticsManager.init(gameService, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        m_analyticsManager.onResume();
    }

    @Override
    protected void onPause() {
        // The manager hears pause, stop and destroy before the superclass call, but resume only
        // after it.
        m_analyticsManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        m_analyticsManager.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        m_analyticsManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        m_analyticsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
