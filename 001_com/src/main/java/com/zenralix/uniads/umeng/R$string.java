/*
 * Holds the integer ID of one string resource; not instantiable.
 */
package com.zenralix.uniads.umeng;

public final class R$string {
    public static final int app_name = 2131820597;

    private R$string() {
    }
}
