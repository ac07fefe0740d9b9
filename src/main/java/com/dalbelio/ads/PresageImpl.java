/*
 * Adapts an ad SDK's interstitial. The constructor checks "p_interstitial_id", starts the SDK
 * singleton with the activity's base context, creates the interstitial with its callback and loads
 * it. When no ad is available or a load fails, loadDelay schedules a single reload 30 seconds
 * later, while a close reloads at once. The opt-in video callback reports display, close and
 * reward to the manager.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.Handler;

import com.dalbelio.iad.IAdsManager;

import io.presage.Presage;
import io.presage.ads.PresageInterstitial;
import io.presage.ads.PresageOptinVideo;
import io.presage.ads.optinvideo.RewardItem;

import java.util.Map;

public class PresageImpl extends AdBase {

	private static final String TAG = "PresageImpl";

	PresageInterstitial  mInterstitial;
	PresageOptinVideo  mVideo;

	private PresageOptinVideo.PresageOptinVideoCallback presageOptinVideoCallback = new PresageOptinVideo.PresageOptinVideoCallback()
	{
		@Override
		public void onAdAvailable()
		{
			log("ad available");
		}

		@Override
		public void onAdNotAvailable()
		{
			log("no ad available");
		}

		@Override
		public void onAdLoaded()
		{
			log("an ad in loaded, ready to be shown");
		}

		@Override
		public void onAdDisplayed()
		{
			log("ad displayed");
			m_listener.notify(4, "heyzap");
		}

		@Override
		public void onAdClosed()
		{
			log("ad closed");
			// A close reports code 2 with m_bonus and then asks for the next video.
			m_listener.notify(2, m_bonus);
			mVideo.load();
		}

		@Override
		public void onAdRewarded(RewardItem rewardItem)
		{
			log(rewardItem.toString());
			// The video is reported as finished when the reward arrives, not when it closes.
			__callback_end_video(true);
		}

		@Override
		public void onAdError(int errorCode)
		{
			log(String.format("error with code %d", errorCode));
					Handler handler = new Handler(m_context.getMainLooper());
			handler.postAtTime(new Runnable() {
				@Override
				public void run() {
					mVideo.load();
				}
			},30000);
		}
	};

	private PresageInterstitial.PresageInterstitialCallback presageInterstitialCallback = new PresageInterstitial.PresageInterstitialCallback()
	{
		@Override
		public void onAdAvailable()
		{
			log("ad available");
		}

		@Override
		public void onAdNotAvailable()
		{
			log("no ad available");
			// No ad available leads to a delayed retry through loadDelay, not an immediate load.
			loadDelay();
		}

		@Override
		public void onAdLoaded()
		{
			log("an ad in loaded, ready to be shown");
		}

		@Override
		public void onAdDisplayed()
		{
			log("ad displayed");

		}

		@Override
		public void onAdClosed()
		{
			log("ad closed");
			// After a close, the next interstitial is requested immediately, bypassing loadDelay.
			mInterstitial.load();
		}

		@Override
		public void onAdError(int errorCode)
		{
			log(String.format("error with code %d", errorCode));
			loadDelay();
		}
	};
	public PresageImpl(Activity context, IAdsManager bmain,Map<String, String> arrayMap) {
		super(context, bmain, TAG);
		String app_key = arrayMap.get("p_interstitial_id");

		if (!valid(app_key))
			throw new Error("Presage fail , empty Keys");


		Presage.getInstance().setContext(context.getBaseContext());
		Presage.getInstance().start();

		mInterstitial = new PresageInterstitial(context, app_key);
		mInterstitial.setPresageInterstitialCallback(presageInterstitialCallback);
		mInterstitial.load();

	}


	@Override
	public boolean hasInterstitial() {
		return mInterstitial.canShow();
	}

	@Override
	public void showInterstitial() {
		log("showInterstitial");
		mInterstitial.show();
	}

	// guards against scheduling more than one delayed reload at a time
	int has_end = 1;
	/**
	 * With has_end at 0, a reload is already pending, so a second failure adds no extra runnable;
	 * the flag returns to 1 only after the posted load has run.
	 */
	void loadDelay(){
        if(has_end == 0)
           return;
		has_end = 0;
		Handler handler = new Handler(m_context.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mInterstitial.load();
                has_end = 1;
			}
		},30000);
	}
}
