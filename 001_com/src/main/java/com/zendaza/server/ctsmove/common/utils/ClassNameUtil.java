/*
 * Returns the text after the last period of a dotted class name, e.g. "a.b.Foo" gives "Foo", and
 * "" when there is no period.
 */
package com.zendaza.server.ctsmove.common.utils;

public class ClassNameUtil {
    public static String getSimpleName(String className) {
        int lastPeriodPos = className.lastIndexOf('.');
        if (lastPeriodPos != -1) {
            return className.substring(lastPeriodPos + 1, className.length());
        }
        return "";
    }
}
