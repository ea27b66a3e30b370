/*
 * Holds a single int32 field, style, as protobuf field 1 in nano form, with zero as the default
 * that is neither written nor counted. parseFrom builds a fresh instance and fills it through
 * mergeFrom.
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
 * Protocol message UMengPushNotificationParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$UMengPushNotificationParams extends MessageNano {
    private static volatile UniAdsProto$UMengPushNotificationParams[] _emptyArray;

    /**
     * The second null check under the shared lock stops two threads from each creating the
     * zero-length array.
     */
    public static UniAdsProto$UMengPushNotificationParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$UMengPushNotificationParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public int style;

    public UniAdsProto$UMengPushNotificationParams() {
        clear();
    }

    public UniAdsProto$UMengPushNotificationParams clear() {
        style = 0;
        // -1 forces the cached serialized size to be recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (style != 0) {
            // Example: style 3 takes two bytes, tag 8 then 3. A negative style is written as a
            // ten-byte varint, eleven bytes with the tag.
            output.writeInt32(1, style);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must use the same zero test as writeTo, so the size matches.
        if (style != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, style);
        }
        return size;
    }

    @Override
    public UniAdsProto$UMengPushNotificationParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0); if it is repeated, the last value
                // wins.
                case 8:
                    style = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and not kept; a false result stops parsing early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$UMengPushNotificationParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$UMengPushNotificationParams(), data);
    }

    public static UniAdsProto$UMengPushNotificationParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$UMengPushNotificationParams().mergeFrom(input);
    }
}
