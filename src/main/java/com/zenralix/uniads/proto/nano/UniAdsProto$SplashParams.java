/*
 * Wraps one optional nested message, klevinParams of type UniAdsProto$KlevinSplashParams, as field
 * 1 and moves it to and from protobuf bytes with the nano runtime. Presence is tracked by null. A
 * set field is written with its nested length even if empty, while a cleared or unparsed one is
 * left out.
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
 * Protocol message SplashParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$SplashParams extends MessageNano {
    private static volatile UniAdsProto$SplashParams[] _emptyArray;

    /**
     * Builds the shared zero-length array once, guarded by the volatile field and the runtime's
     * lock.
     */
    public static UniAdsProto$SplashParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$SplashParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public UniAdsProto$KlevinSplashParams klevinParams;

    public UniAdsProto$SplashParams() {
        clear();
    }

    public UniAdsProto$SplashParams clear() {
        klevinParams = null;
        // -1 invalidates any cached size.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (klevinParams != null) {
            // Example: a nested message holding waitTime 5 has size 2, so this field takes four
            // bytes: tag 10, length 2, then those two bytes.
            output.writeMessage(1, klevinParams);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (klevinParams != null) {
            // Must match the null check in writeTo, so the reported size equals the bytes written.
            size += CodedOutputByteBufferNano.computeMessageSize(1, klevinParams);
        }
        return size;
    }

    @Override
    public UniAdsProto$SplashParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. A second occurrence merges into the
                // existing nested object, so its waitTime takes the later value.
                case 10:
                    if (klevinParams == null) {
                        klevinParams = new UniAdsProto$KlevinSplashParams();
                    }
                    input.readMessage(klevinParams);
                    break;
                default:
                    // Skips unknown fields; a false result ends parsing with what was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$SplashParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$SplashParams(), data);
    }

    public static UniAdsProto$SplashParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$SplashParams().mergeFrom(input);
    }
}
