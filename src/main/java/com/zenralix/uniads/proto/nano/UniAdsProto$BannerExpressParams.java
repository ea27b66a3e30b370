/*
 * Wraps one optional nested ExpressParams message as field 1 and encodes or decodes it in the
 * protocol buffer wire format with the protobuf nano library. A null base means the field is
 * absent, so it is neither written nor counted in the size. On decode, the nested bytes are merged
 * into the existing base object, which is created only when none is present.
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
 * Protocol message BannerExpressParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$BannerExpressParams extends MessageNano {
    private static volatile UniAdsProto$BannerExpressParams[] _emptyArray;

    public static UniAdsProto$BannerExpressParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$BannerExpressParams[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Null until it is set or decoded; clear drops the reference instead of clearing the nested
     * object.
     */
    public UniAdsProto$ExpressParams base;

    public UniAdsProto$BannerExpressParams() {
        clear();
    }

    public UniAdsProto$BannerExpressParams clear() {
        base = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (base != null) {
            output.writeMessage(1, base);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (base != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size, so a nested message of 5 bytes adds 1 + 1 + 5 = 7.
            size += CodedOutputByteBufferNano.computeMessageSize(1, base);
        }
        return size;
    }

    @Override
    public UniAdsProto$BannerExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2, a length-delimited nested message.
                case 10:
                    // Because an existing base is reused, a second occurrence of field 1 merges
                    // into the first rather than replacing it.
                    if (base == null) {
                        base = new UniAdsProto$ExpressParams();
                    }
                    input.readMessage(base);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$BannerExpressParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$BannerExpressParams(), data);
    }

    public static UniAdsProto$BannerExpressParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$BannerExpressParams().mergeFrom(input);
    }
}
