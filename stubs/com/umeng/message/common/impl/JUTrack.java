// Stand-in for UMeng push SDK: com.umeng.message.common.impl.JUTrack (its debug switch only).
package com.umeng.message.common.impl;

public final class JUTrack {
    public static boolean DEBUG = false;

    private JUTrack() {
    }
}
