/*
 * Adapts an offerwall SDK. The constructor reads the app key and placement names from the config
 * map, replaces them with fixed defaults when DEBUG is set, and logs them. It then initialises the
 * SDK for the offerwall unit only and registers the listener. Pause and resume are forwarded to
 * the SDK. Credits arriving through the listener are added with addPoints_ and reported with code
 * 1, and showOffer opens the wall under the configured name.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.Build;
import android.widget.FrameLayout;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.dalbelio.iad.IAdsManager;

import java.util.Map;

public class IronsrcImpl extends AdBase {

    private static final String TAG = "ironsrcImpl";


    String iron_app_key;
    String offerWallName;
    String interstitialName;
    String rewarderName;

    FrameLayout mBannerPlaceholder;


    public IronsrcImpl(Activity context, IAdsManager bmain, Map<String, String> arrayMap) {

        super(context, bmain, TAG);
        // The check uses <=, so API level ICE_CREAM_SANDWICH itself is rejected as well.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            throw new Error("Peak not supposted current android sdk");

        iron_app_key = arrayMap.get("iron_app_key");

        offerWallName = arrayMap.get("iron_offerWallName");

        interstitialName = arrayMap.get("iron_interstitialName");

        rewarderName = arrayMap.get("iron_rewarderName");

        // The parsed value is not kept, so this line only makes construction fail with
        // NumberFormatException when "banner_place" is missing or not an integer.
        Integer.parseInt(arrayMap.get("banner_place"));

        // The debug overrides come before validation, so in debug builds valid() checks the
        // replacement key rather than the configured one.
        if (DEBUG) {
            rewarderName = "DefaultRewardedVideo";
            interstitialName = "DefaultInterstitial";
            offerWallName = "DefaultOfferWall";
            iron_app_key = "YOUR_APP_KEY";
        }

        if (!valid(iron_app_key))
            throw new Error("Peak fail , empty Keys");

        log("iron_app_key = " + iron_app_key);
        log("offerWallName = " + offerWallName);
        log("interstitialName = " + interstitialName);
        log("rewarderName = " + rewarderName);

        if (DEBUG) {
            IronSource.setAdaptersDebug(true);
            IntegrationHelper.validateIntegration(m_context);
        }

        IronSource.init(m_context, iron_app_key, IronSource.AD_UNIT.OFFERWALL);
        IronSource.setOfferwallListener(mOfferwallListener);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.shouldTrackNetworkState(m_context, true);


    }
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(m_context);

    }
    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(m_context);
    }

    OfferwallListener mOfferwallListener = new OfferwallListener() {

        @Override
        public boolean onOfferwallAdCredited(int credits, int totalCredits,
                                             boolean totalCreditsFlag) {
            // Only a non-zero credit amount is granted and reported; the boolean tells the SDK
            // whether this call took the credits.
            if (credits != 0) {
                addPoints_(credits);
                m_listener.notify(1,
                        "ironsrc");
                return true;
            }
            return false;
        }

        @Override
        public void onGetOfferwallCreditsFailed(IronSourceError error) {
        }

        @Override
        public void onOfferwallAvailable(boolean isAvailable) {
        }

        @Override
        public void onOfferwallClosed() {
        }

        @Override
        public void onOfferwallOpened() {
        }

        @Override
        public void onOfferwallShowFailed(IronSourceError error) {
        }
    };

    @Override
    public void showOffer() {

        IronSource.showOfferwall(offerWallName);
    }

    @Override
    public boolean hasOffer() {

        // Each availability check also asks the SDK for pending credits, which can lead to
        // onOfferwallAdCredited firing.
        IronSource.getOfferwallCredits();
        return IronSource.isOfferwallAvailable();
    }

}
