/*
 * Holds two settings, a boolean and an int, and encodes or decodes them as protocol buffer fields
 * 1 and 2 through the protobuf nano library. Both writeTo and computeSerializedSize leave out a
 * field holding false or 0, so a default instance serializes to zero bytes and decodes back to the
 * same defaults. mergeFrom assigns fields as their tags arrive and skips anything else.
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
 * Protocol message ContentExpressParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$ContentExpressParams extends MessageNano {
    private static volatile UniAdsProto$ContentExpressParams[] _emptyArray;

    /**
     * Double-checked lazy initialisation under the library's shared lock; later calls return the
     * same zero-length array without locking.
     */
    public static UniAdsProto$ContentExpressParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$ContentExpressParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean autoReady;
    public int viewOption;

    public UniAdsProto$ContentExpressParams() {
        clear();
    }

    public UniAdsProto$ContentExpressParams clear() {
        autoReady = false;
        viewOption = 0;
        // Clearing the cached size keeps a stale length from being reused after the fields change.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (autoReady) {
            output.writeBool(1, autoReady);
        }
        if (viewOption != 0) {
            output.writeInt32(2, viewOption);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (autoReady) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, autoReady);
        }
        // viewOption = 1 adds 2 bytes, tag plus value; a value of 128 or more needs a second value
        // byte, so 128 adds 3.
        if (viewOption != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, viewOption);
        }
        return size;
    }

    @Override
    public UniAdsProto$ContentExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 is field 1 and 16 is field 2, both varint; readTag returns 0 once the input is
            // used up, which ends the loop.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    autoReady = input.readBool();
                    break;
                case 16:
                    viewOption = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$ContentExpressParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$ContentExpressParams(), data);
    }

    public static UniAdsProto$ContentExpressParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$ContentExpressParams().mergeFrom(input);
    }
}
