/*
 * Holds one int32 value, waitTime, and converts it to and from protobuf wire bytes through the
 * nano runtime. clear sets the defaults the constructor starts from. writeTo and
 * computeSerializedSize must skip the same default values, so that a parent's length prefix
 * matches the bytes written.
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
 * Protocol message KlevinSplashParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$KlevinSplashParams extends MessageNano {
    private static volatile UniAdsProto$KlevinSplashParams[] _emptyArray;

    /**
     * The second null check inside the shared lock stops racing threads from each building an
     * array, so callers share one zero-length instance.
     */
    public static UniAdsProto$KlevinSplashParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$KlevinSplashParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public int waitTime;

    public UniAdsProto$KlevinSplashParams() {
        clear();
    }

    public UniAdsProto$KlevinSplashParams clear() {
        waitTime = 0;
        // -1 means the serialized size is not yet computed, so it is worked out again on the next
        // request.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (waitTime != 0) {
            // A zero value is never written, so reading back yields zero either way. For example,
            // 5 takes two bytes (tag 8, then 5), while a negative value is sign-extended and takes
            // eleven.
            output.writeInt32(1, waitTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (waitTime != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, waitTime);
        }
        return size;
    }

    @Override
    public UniAdsProto$KlevinSplashParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint (1 << 3 | 0); if it appears twice, the last value
                // wins.
                case 8:
                    waitTime = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and not stored; a false result stops parsing and
                    // returns the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$KlevinSplashParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$KlevinSplashParams(), data);
    }

    public static UniAdsProto$KlevinSplashParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$KlevinSplashParams().mergeFrom(input);
    }
}
