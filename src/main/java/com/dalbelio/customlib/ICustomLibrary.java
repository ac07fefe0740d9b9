package com.dalbelio.customlib;

import java.util.HashMap;

/**
 * A library module that JAnalyticsManager loads by name and drives.
 */
public interface ICustomLibrary {
    boolean createImpl(HashMap<String, Object> platformSpecificParams);
    void syncPurchases();
}
