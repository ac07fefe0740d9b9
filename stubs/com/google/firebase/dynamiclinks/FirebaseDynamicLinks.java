/*
 * Stand-in for Firebase Dynamic Links, which no registry here serves: the link is the data of the
 * intent that launched the app, handed back in a completed Task.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseDynamicLinks {
    private static final String TAG = "FirebaseDynamicLinks";

    public static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Log.i(TAG, "getDynamicLink " + intent.getData());
        return Tasks.forResult(intent.getData() != null ? new PendingDynamicLinkData(intent.getData()) : null);
    }
}
