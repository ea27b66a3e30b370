/*
 * Wraps two optional nested messages, base and baiduParams, and serializes them as
 * length-delimited fields 1 and 2 with the nano runtime. A null field means absent and is neither
 * written nor counted in the size. A non-null field is written even when every field inside it has
 * its default value, so its presence survives a round trip. mergeFrom builds each nested message
 * the first time its tag is seen and merges into it afterwards.
 */
package com.zenralix.uniads.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protocol message NativeExpressParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$NativeExpressParams extends MessageNano {
    private static volatile UniAdsProto$NativeExpressParams[] _emptyArray;

    /**
     * Returns one shared zero-length array, created once under the runtime's lazy-init lock.
     */
    public static UniAdsProto$NativeExpressParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$NativeExpressParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public UniAdsProto$ExpressParams base;
    public UniAdsProto$BaiduNativeExpressParams baiduParams;

    public UniAdsProto$NativeExpressParams() {
        clear();
    }

    public UniAdsProto$NativeExpressParams clear() {
        base = null;
        baiduParams = null;
        // Resetting to -1 forces the size to be recomputed after clear changes the fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (base != null) {
            // The nested message is length-prefixed; an all-default base still costs two bytes,
            // tag 10 plus length 0.
            output.writeMessage(1, base);
        }
        if (baiduParams != null) {
            output.writeMessage(2, baiduParams);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // This must test the same fields as writeTo, or the length written ahead of this message
        // would not match its bytes.
        if (base != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, base);
        }
        if (baiduParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, baiduParams);
        }
        return size;
    }

    @Override
    public UniAdsProto$NativeExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). An existing base is merged
                // into rather than replaced, so two occurrences combine their fields.
                case 10:
                    if (base == null) {
                        base = new UniAdsProto$ExpressParams();
                    }
                    input.readMessage(base);
                    break;
                // Tag 18 is field 2, length-delimited (2 << 3 | 2), and is handled the same way as
                // base.
                case 18:
                    if (baiduParams == null) {
                        baiduParams = new UniAdsProto$BaiduNativeExpressParams();
                    }
                    input.readMessage(baiduParams);
                    break;
                default:
                    // Unknown fields are skipped and dropped; a false result ends parsing early
                    // with what was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$NativeExpressParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$NativeExpressParams(), data);
    }

    public static UniAdsProto$NativeExpressParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$NativeExpressParams().mergeFrom(input);
    }
}
