/*
 * Holds one boolean, waitForVideoCache, as protobuf field 1 in nano form. False is the default and
 * is left out of the bytes, so parsing input without the field yields false.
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
 * Protocol message VideoParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$VideoParams extends MessageNano {
    private static volatile UniAdsProto$VideoParams[] _emptyArray;

    /**
     * Lazily creates one zero-length array under the runtime's lock and returns it on every call.
     */
    public static UniAdsProto$VideoParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$VideoParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean waitForVideoCache;

    public UniAdsProto$VideoParams() {
        clear();
    }

    public UniAdsProto$VideoParams clear() {
        waitForVideoCache = false;
        // -1 marks the size as not computed, so it is worked out again.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (waitForVideoCache) {
            // Only true is written: tag 8 then 1, two bytes in all.
            output.writeBool(1, waitForVideoCache);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors writeTo: true adds two bytes, false adds nothing.
        if (waitForVideoCache) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, waitForVideoCache);
        }
        return size;
    }

    @Override
    public UniAdsProto$VideoParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; the last occurrence wins.
                case 8:
                    waitForVideoCache = input.readBool();
                    break;
                default:
                    // Other fields are skipped and dropped; false from the skip ends parsing with
                    // what was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$VideoParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$VideoParams(), data);
    }

    public static UniAdsProto$VideoParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$VideoParams().mergeFrom(input);
    }
}
