/*
 * Stand-in for Firebase Dynamic Links' link data: the link that the launching intent carried.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {
    private final Uri m_link;

    PendingDynamicLinkData(Uri link) {
        m_link = link;
    }

    public Uri getLink() {
        return m_link;
    }
}
