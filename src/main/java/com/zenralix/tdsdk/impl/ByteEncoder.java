package com.zenralix.tdsdk.impl;

import android.util.Base64;

/**
 * Text encoding of the gzip'ed upload body: Base64 without line breaks.
 */
final class ByteEncoder {
    private ByteEncoder() {
    }

    static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
