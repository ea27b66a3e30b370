/*
 * Three linear scans over a candidate array, each returning on the first hit: exact equality,
 * substring, or prefix. An empty array gives false.
 */
package com.zendaza.server.ctsmove.common.utils;

/**
 * Matches a string against a list of candidates; a null value or list never matches.
 */
public final class PathMatcher {

    private PathMatcher() {
    }

    public static boolean equalsAny(String value, String[] candidates) {
        if (value == null || candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            // A null element is harmless here, because equals(null) is false.
            if (value.equals(candidate)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsAny(String value, String[] candidates) {
        if (value == null || candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            // Null elements are skipped, and an empty-string candidate matches every value because
            // contains("") is true.
            if (candidate != null && value.contains(candidate)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWithAny(String value, String[] candidates) {
        if (value == null || candidates == null) {
            return false;
        }
        for (String candidate : candidates) {
            // Likewise startsWith("") is true, so an empty candidate matches any value.
            if (candidate != null && value.startsWith(candidate)) {
                return true;
            }
        }
        return false;
    }
}
