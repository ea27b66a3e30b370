/*
 * Holds the integer ID of one style resource; not instantiable.
 */
package com.zenralix.uniads.umeng;

public final class R$style {
    public static final int UPushNotifyActivity = 2131887429;

    private R$style() {
    }
}
