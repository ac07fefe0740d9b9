/*
 * Adapts an ad SDK offering interstitials, plain and incentivized video, and a banner. The
 * constructor reads the publisher id and the banner placeholder view id from the config map. It
 * then starts the SDK, using a test id when tested_ID is set, fetches full-screen ads and builds
 * the banner. One status listener, set on both video kinds, reports each hidden video as finished,
 * fetches again and sends code 2 with m_bonus. Banner state is shared between the SDK banner
 * callbacks and setVisibleBanner under m_bannerLock. The placeholder is shown only once the banner
 * has loaded and visibility was requested.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.heyzap.sdk.ads.VideoAd;
import com.dalbelio.iad.IAdsManager;

import java.util.Map;

public class HeyzapImpl extends AdBase {

	private String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
	FrameLayout mBannerPlaceholder = null;


	private static final String TAG = "HeyzapImpl";
	private HeyzapAds.OnStatusListener statusListener = new HeyzapAds.OnStatusListener() {

		@Override
		public void onShow(String tag) {
			m_listener.notify(4, "heyzap");
		}

		@Override
		public void onFailedToShow(String tag) {}
		@Override
		public void onHide(String tag) {	
			// Hiding either video kind lands here, so each one counts as a finished video and
			// triggers a new fetch of all three ad kinds.
			__callback_end_video(true);
			fetch();
			m_listener.notify(2, m_bonus);
		}

		@Override
		public void onFailedToFetch(String tag) {}

		@Override
		public void onClick(String tag) {}
		@Override
		public void onAvailable(String tag) {}
		@Override
		public void onAudioStarted() {}
		@Override
		public void onAudioFinished() {}
	};
	BannerAdView m_bannerAdView  =null;
	boolean  m_bannerHasLoaded = false;
	// Guards the banner state.
	final Object m_bannerLock = new Object();
	boolean m_banner_visible = false;
	/**
	 * Once err_count reaches this limit, banner errors stop scheduling retries; a later
	 * setVisibleBanner(true) resets the count and rebuilds the banner.
	 */
	final int max_err_count =5;

	int  err_count =0;
	HeyzapAds.BannerListener mBannerListener = new HeyzapAds.BannerListener() {

		@Override
		public void onAdLoaded(BannerAdView adView) {
			log("banner loaded");
			synchronized (m_bannerLock) {
				m_bannerHasLoaded = true;
				// If setVisibleBanner(true) came before the load finished, the placeholder is
				// revealed here instead.
				if(m_banner_visible)
					mBannerPlaceholder.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onAdError(BannerAdView adView, HeyzapAds.BannerError error) {
			log("banner error "+error.getErrorMessage());
			synchronized (m_bannerLock) {
				err_count++;
				m_bannerHasLoaded = false;
				// With a limit of 5, errors one through four each schedule a retry; the fifth
				// returns before posting one.
				if(err_count >= max_err_count)
					return;
			}
			// retry loading the banner after a short delay
			Handler handler = new Handler(m_context.getMainLooper());
			// Posted on the main looper because initBanner adds and removes views; the retry runs
			// 5000 ms after the error.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					initBanner();
				}
			},5000);
		}
		@Override
		public void onAdClicked(BannerAdView adView) {}
	};


	public HeyzapImpl(Activity context, IAdsManager bmain, Map<String, String> arrayMap) {
		super(context, bmain, TAG);
		String app_key = arrayMap.get("heyzap_id");

		if (!valid(app_key))
			throw new Error("Heyzap fail , empty Keys");

		if(tested_ID){
			HeyzapAds.start("YOUR_TEST_PUBLISHER_ID", m_context, 1);
			HeyzapAds.startTestActivity(m_context);
			log("HeyzapImpl tested_ID");
		}else {
			PUBLISHER_ID = app_key;
			HeyzapAds.start(PUBLISHER_ID,m_context);
			log("HeyzapImpl "+PUBLISHER_ID);
		}


		// Parses "heyzap_bannerPlaceholder" as a view id; a missing or non-numeric value throws
		// NumberFormatException here, after the SDK has already started.
		int placeholderId = Integer.parseInt(arrayMap.get("heyzap_bannerPlaceholder"));
		mBannerPlaceholder = (FrameLayout)m_context.findViewById(placeholderId);

		fetch();
		// Must follow the placeholder lookup, since initBanner adds the banner view to
		// mBannerPlaceholder.
		initBanner();

		IncentivizedAd.setOnStatusListener(statusListener);
		VideoAd.setOnStatusListener(statusListener);
		// SDK Network Debugging
		HeyzapAds.setNetworkCallbackListener(new HeyzapAds.NetworkCallbackListener() {

			@Override
			public void onNetworkCallback(String network, String event) {
				log(network+" "+event);
			}
		});

	}
	@Override
	public boolean hasLoadedBanner(){
		return m_bannerHasLoaded;
	}


	private void fetch(){
		VideoAd.fetch();
		IncentivizedAd.fetch();
		InterstitialAd.fetch();
	}

	private void initBanner(){
		// Removes and destroys any previous banner first, so a retry never leaves two banner views
		// in the placeholder.
		rmBanner();
		m_bannerAdView  = new BannerAdView(m_context);
		mBannerPlaceholder.addView(m_bannerAdView);

		m_bannerAdView.setBannerListener(mBannerListener);
		m_bannerAdView.load();
		// Kept hidden until onAdLoaded or setVisibleBanner finds the banner loaded and wanted.
		mBannerPlaceholder.setVisibility(View.GONE);
		m_bannerAdView.getBannerOptions().setAdmobBannerSize(HeyzapAds.CreativeSize.BANNER_HEIGHT_50);
	}


	public void rmBanner(){
		if(m_bannerAdView != null){
			mBannerPlaceholder.removeView(m_bannerAdView);
			m_bannerAdView.destroy();
			m_bannerAdView  =null;		
		}

	}
	@Override
	public boolean hasShowingDebug(){
		return true;
	}

	@Override
	public void showDebug(){
		log("start Heyzap debug");
		HeyzapAds.startTestActivity(m_context);
	}
	
	@Override
	public boolean onBackPressed(){
		return HeyzapAds.onBackPressed();
	}

	@Override
	public boolean hasInterstitial() {
		return InterstitialAd.isAvailable();
	}
	@Override
	public boolean hasVideo() {
		// Checks the incentivized kind first, the same order showVideo uses to pick what to
		// display.
		boolean res = IncentivizedAd.isAvailable();
		if(!res)
			res = VideoAd.isAvailable();
		return res;
	}

	@Override
	public void showInterstitial() {
		log("showInterstitial");
		InterstitialAd.display(m_context);
	}

	@Override
	public void showVideo() {
		log("showVideo");
		if(IncentivizedAd.isAvailable())
			IncentivizedAd.display(m_context);
		else if(VideoAd.isAvailable())
			VideoAd.display(m_context);
	}
	
	@Override
	public void setVisibleBanner(boolean visible){
		synchronized (m_bannerLock) {
			m_banner_visible = visible;
			if(!m_bannerHasLoaded){
				// While nothing is loaded, a visible request after the retry limit resets the
				// count and rebuilds; otherwise the request is only stored for onAdLoaded.
				if(visible && err_count >= max_err_count){
					err_count = 0;
					initBanner();
				}
				return;
			}
			
			if(visible)
				mBannerPlaceholder.setVisibility(View.VISIBLE);
			else
				mBannerPlaceholder.setVisibility(View.GONE);
		}
		
		
	}

}
