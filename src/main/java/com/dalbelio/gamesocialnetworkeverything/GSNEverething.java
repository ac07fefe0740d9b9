/*
 * Declares a contract for a game social service: setup from a map of platform-specific settings,
 * Android activity lifecycle callbacks, opening achievement and leaderboard screens, and reporting
 * scores and achievement progress.
 */
package com.dalbelio.gamesocialnetworkeverything;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public interface GSNEverething {
	boolean createImpl( HashMap<String, Object> platformSpecificParams );
	void onActivityResult( int requestCode, int resultCode, Intent data );
	void onResume();
	void onStart( Activity act );
	void onPause();

	void onStop();

	void showAchievements();
	void showLeaderboard();

	void reportScore( long score, String board );
	void reportAchievement( String board, float percentComplete );
}
