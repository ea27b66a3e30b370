/*
 * Holds one int, networkType, as protocol buffer field 1 and encodes or decodes it with the
 * protobuf nano library. A zero value is not written and counts no bytes, so a default instance
 * serializes to nothing and decodes from empty input.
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
 * Protocol message KlevinProviderParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$KlevinProviderParams extends MessageNano {
    /**
     * Shared zero-length array, built once under the library lock and read without locking
     * afterward.
     */
    private static volatile UniAdsProto$KlevinProviderParams[] _emptyArray;

    public static UniAdsProto$KlevinProviderParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$KlevinProviderParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public int networkType;

    public UniAdsProto$KlevinProviderParams() {
        clear();
    }

    public UniAdsProto$KlevinProviderParams clear() {
        networkType = 0;
        // Reset to -1 so that the size cached from earlier values is not reused.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (networkType != 0) {
            output.writeInt32(1, networkType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // networkType = 1 sizes to 2 bytes; any negative value, sign-extended as a varint, sizes
        // to 11.
        if (networkType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, networkType);
        }
        return size;
    }

    @Override
    public UniAdsProto$KlevinProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; a field 1 sent with another wire type is skipped
                // as unknown.
                case 8:
                    networkType = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses a full byte array into a new instance, throwing InvalidProtocolBufferNanoException if
     * the bytes are malformed.
     */
    public static UniAdsProto$KlevinProviderParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$KlevinProviderParams(), data);
    }

    public static UniAdsProto$KlevinProviderParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$KlevinProviderParams().mergeFrom(input);
    }
}
