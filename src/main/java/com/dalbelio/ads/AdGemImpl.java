/*
 * Wraps the AdGem SDK instance as an ad provider: the constructor checks the app id from
 * resources, gets the SDK instance and registers a callback, and the ready checks and show calls
 * then go straight to that instance. Rewards come in through the callback and are credited through
 * addPoints_; the other events are only logged.
 */
package com.dalbelio.ads;

import android.app.Activity;

import com.adgem.android.AdGem;
import com.adgem.android.AdGemCallback;
import com.dalbelio.doodleads.R;
import com.dalbelio.iad.IAdsManager;

import java.util.Map;

public class AdGemImpl extends AdBase {

    private static final String TAG = "AdGemImpl";

    AdGem adGem;
    public AdGemImpl(Activity context, IAdsManager r, Map<String, String> m) {
        super(context, r, TAG);

        String appId = m_context.getResources().getString(R.string.adgem_app_id);

        // An Error is thrown when appId fails valid or is the "___" placeholder.
        if (!valid(appId) || "___".equals(appId))
            throw new Error("AdGemImpl fail no Keys");

        // Because the constructor throws before this on a bad app id, every constructed object has
        // a non-null adGem.
        adGem = AdGem.get();
        adGem.registerCallback(adGemCallback);
    }


    /**
     * Field initializers run before the constructor body, so this callback already exists when the
     * constructor registers it.
     */
    AdGemCallback adGemCallback = new AdGemCallback() {
        public void onOfferWallStateChanged(int state) {
            log("onOfferWallStateChanged " + state);
        }

        public void onRewardUser(int amount) {
            log("onRewardUser "+amount);
            // The reported amount is credited as is.
            addPoints_(amount);
        }

        public void onRewardedVideoAdStateChanged(int state) {
            log("onRewardedVideoAdStateChanged "+state);
        }

        public void onRewardedVideoComplete() {
            log("onRewardedVideoComplete");
        }

        public void onStandardVideoAdStateChanged(int state) {
            log("onStandardVideoComplete "+state);
        }

        public void onStandardVideoComplete() {
            log("onStandardVideoComplete");
        }
    };

    public boolean hasOffer() {
        return adGem.isOfferWallReady();
    }

    public boolean hasVideo() {
        return adGem.isRewardedVideoAdReady();
    }

    public void showOffer() {
        adGem.showOfferWall(m_context);
    }

    public void showVideo() {
        adGem.showRewardedVideoAd(m_context);
    }
}
