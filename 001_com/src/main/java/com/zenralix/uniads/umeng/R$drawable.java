/*
 * Holds integer IDs for two drawable resources; not instantiable.
 */
package com.zenralix.uniads.umeng;

public final class R$drawable {
    public static final int umeng_union_close = 2131232152;
    public static final int umeng_union_mark = 2131232153;

    private R$drawable() {
    }
}
