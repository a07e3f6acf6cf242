/*
 * Treats null and the empty string as blank; a whitespace-only string counts as not blank.
 */
package com.obmevo.cnew.utils;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.isEmpty();
    }
}
