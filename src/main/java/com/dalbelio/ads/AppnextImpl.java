/*
 * Wraps an ad SDK behind the AdBase contract using three units built from one placement id: a
 * rewarded video, a plain full-screen video and an interstitial. The constructor checks the key,
 * initialises the SDK, wires shared callbacks to each unit and starts a first load. showVideo
 * prefers the rewarded unit and falls back to the full-screen one. A close triggers a reload of
 * whatever is not ready, and the end of either video is reported through __callback_end_video.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.Build;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.dalbelio.iad.IAdsManager;

import java.util.Map;

public class AppnextImpl extends AdBase {

	String placement_id = "YOUR_PLACEMENT_ID";

	FullScreenVideo fullscreen_ad;
	RewardedVideo rewarded_ad;
	Interstitial interstitial_Ad;

	/**
	 * Set by showVideo to record the unit it chose: true for the rewarded unit, false for the
	 * full-screen one.
	 */
	boolean isRewarded;
	private static final String TAG = "AppnextImpl";

	public AppnextImpl(Activity context, IAdsManager bmain, Map<String, String> arrayMap) {
		super(context, bmain, TAG);
		// Fails with an Error, not an exception, on API levels below ICE_CREAM_SANDWICH, before
		// any SDK call is made.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			throw new Error("Appnext not supposted current Android SDK");

		String app_key = arrayMap.get("appnext_placement_id");
		// A missing or invalid "appnext_placement_id" aborts construction with an Error, so
		// whoever builds this class must expect construction itself to fail.
		if (!valid(app_key))
			throw new Error("Appnext fail Keys");

		placement_id = app_key;
		Appnext.init(m_context);
		fullscreen_ad = new FullScreenVideo(m_context.getApplicationContext(), placement_id);
		fullscreen_ad.setOnVideoEndedCallback(onVideoEnded);
		fullscreen_ad.setOnAdErrorCallback(onAdError);
		fullscreen_ad.setShowClose(false); // hide the close button
		// The full-screen unit gets its own close callback that only reloads, so closing it sends
		// no notify(2), unlike rewarded and interstitial closes.
		fullscreen_ad.setOnAdClosedCallback(onFullscreenClosed);

		rewarded_ad = new RewardedVideo(m_context, placement_id);
		rewarded_ad.setOnVideoEndedCallback(onVideoEnded);
		rewarded_ad.setOnAdErrorCallback(onAdError);
		rewarded_ad.setShowClose(false);

		rewarded_ad.setOnAdClosedCallback(onAdClosed);
		rewarded_ad.setOnAdOpenedCallback(onAdOpened);

		interstitial_Ad = new Interstitial(context.getApplicationContext(), placement_id);
		interstitial_Ad.setOrientation("automatic");
		interstitial_Ad.setOnAdClosedCallback(onAdClosed);
		interstitial_Ad.setOnAdOpenedCallback(onAdOpened);


		// The first load; each closed ad loads the units that are not loaded again.
		load();

	}

	/**
	 * Requests only units that report not loaded, so calling this after every close never
	 * re-requests an ad that is already ready.
	 */
	private void load() {
		if (!fullscreen_ad.isAdLoaded())
			fullscreen_ad.loadAd();
		if (!rewarded_ad.isAdLoaded())
			rewarded_ad.loadAd();
		if (!interstitial_Ad.isAdLoaded())
			interstitial_Ad.loadAd();
	}

	@Override
	public boolean hasInterstitial() {
		return interstitial_Ad.isAdLoaded();
	}

	@Override
	public boolean hasOffer() {
		return false;
	}

	@Override
	public boolean hasVideo() {
		// True when either video unit is ready, the same two conditions showVideo tests, so a true
		// result here means showVideo has a unit to show.
		return rewarded_ad.isAdLoaded() || fullscreen_ad.isAdLoaded();
	}

	@Override
	public void showInterstitial() {
		interstitial_Ad.showAd();
	}

	@Override
	public void showVideo() {
		if (rewarded_ad.isAdLoaded()) {
			isRewarded = true;
			rewarded_ad.showAd();
		} else if (fullscreen_ad.isAdLoaded()) {
			isRewarded = false;
			fullscreen_ad.showAd();
		}
	}

	/**
	 * Shared by the rewarded and interstitial units: reports code 2 with the network name, then
	 * reloads every unit that is not ready.
	 */
	OnAdClosed onAdClosed = new OnAdClosed() {
		@Override
		public void onAdClosed() {
			m_listener.notify(2, "appnext");
			log("onAdClosed");
			load();
		}
	};

	OnAdClosed onFullscreenClosed = new OnAdClosed() {
		@Override
		public void onAdClosed() {
			load();
		}
	};

	OnAdError onAdError = new OnAdError() {

		@Override
		public void adError(String error) {
			log("onAdError adError "+error);
		}
	};

	OnVideoEnded onVideoEnded = new OnVideoEnded() {

		@Override
		public void videoEnded() {
			// Both video units share this callback, so finishing either one reports a completed
			// video, whatever isRewarded holds.
			__callback_end_video(true);

		}
	};

	OnAdOpened onAdOpened = new OnAdOpened() {

		@Override
		public void adOpened() {
			m_listener.notify(4, "appnext");
		}
	};
}
