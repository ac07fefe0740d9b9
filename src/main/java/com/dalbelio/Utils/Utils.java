package com.dalbelio.Utils;

public class Utils {
    /**
     * True for a non-null, non-empty string, such as a provider key that is set.
     */
    public static boolean valid(String value) {
        return value != null && !value.isEmpty();
    }
}
