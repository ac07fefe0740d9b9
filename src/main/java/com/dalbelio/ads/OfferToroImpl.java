/*
 * Adapts an offerwall SDK. The constructor requires four config entries (app id, user id, secret
 * key and publisher id), copies them into public static fields and passes them to the SDK's
 * settings singleton. hasOffer always reports true, and showOffer starts the SDK's wall activity.
 */
package com.dalbelio.ads;

import android.app.Activity;
import android.os.Build;

import com.dalbelio.iad.IAdsManager;
import com.offertoro.sdk.OfferToroSettings;
import com.offertoro.sdk.ui.activity.OfferToroWallActivity;

import java.util.Map;

public class OfferToroImpl extends AdBase {
    private static final String TAG = "OfferToroImpl";

    /**
     * Static and public, so all instances share these values and each successful constructor
     * overwrites them.
     */
    public static String YOUR_USER_ID = "";
    public static String YOUR_PUB_ID = "YOUR_PUB_ID";
    public static String YOUR_APP_ID = "YOUR_APP_ID";
    public static String YOUR_SECRET_KEY = "YOUR_SECRET_KEY";

    public OfferToroImpl(Activity context, IAdsManager bmain,
                         Map<String, String> arrayMap) {
        super(context, bmain, TAG);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            throw new Error("OfferToro not supposted current android sdk");

        String offertoro_app_id = arrayMap.get("offertoro_app_id");
        String offertoro_app_user_id = arrayMap.get("offertoro_app_user_id");
        String offertoro_secret_key = arrayMap.get("offertoro_secret_key");
        String offertoro_pub_id = arrayMap.get("offertoro_pub_id");

        // If any of the four entries fails valid(), an Error is thrown before anything is stored,
        // so the static fields keep their earlier values.
        if (!valid(offertoro_app_id) || !valid(offertoro_app_user_id)
                || !valid(offertoro_secret_key) || !valid(offertoro_pub_id)
                ) {

            throw new Error("OfferToro fail Keys");
        }

        // The secret key is the one entry that is not logged.
        log("offertoro_app_id = " + offertoro_app_id);
        log("offertoro_app_user_id = " + offertoro_app_user_id);
        log("offertoro_pub_id = " + offertoro_pub_id);

        YOUR_USER_ID = offertoro_app_user_id;
        YOUR_PUB_ID = offertoro_pub_id;
        YOUR_APP_ID = offertoro_app_id;
        YOUR_SECRET_KEY = offertoro_secret_key;

        OfferToroSettings.getInstance().configInit(
                YOUR_APP_ID,//offertoro_app_id 
                YOUR_SECRET_KEY,//offertoro_secret_key 
                YOUR_PUB_ID,
                YOUR_USER_ID);
    }

    @Override
    public boolean hasOffer() {
        return true;
    }

    @Override
    public void showOffer() {
        OfferToroWallActivity.start(m_context); // opens OWall

    }

}
