/*
 * Describes a placement by a string id and an int32 ad type, encoded as protobuf fields 1 and 2.
 * Default values (empty id, type 0) are left out on write and not counted in the size, so they
 * come back as defaults after a round trip. mergeFrom assigns each field from its tag and skips
 * unknown ones.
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
 * Protocol message RTBPlacement of RTBProto (nano form).
 */
public final class RTBProto$RTBPlacement extends MessageNano {
    private static volatile RTBProto$RTBPlacement[] _emptyArray;

    public static RTBProto$RTBPlacement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBPlacement[0];
                }
            }
        }
        return _emptyArray;
    }

    public String id;
    /**
     * A plain int with no range check here; 0 doubles as "not set" on the wire.
     */
    public int adsType;

    public RTBProto$RTBPlacement() {
        clear();
    }

    public RTBProto$RTBPlacement clear() {
        id = "";
        adsType = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!id.equals("")) {
            output.writeString(1, id);
        }
        // Negative types are written as ten-byte varints; computeInt32Size counts them the same
        // way.
        if (adsType != 0) {
            output.writeInt32(2, adsType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, id);
        }
        if (adsType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, adsType);
        }
        return size;
    }

    @Override
    public RTBProto$RTBPlacement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, a length-delimited string.
                case 10:
                    id = input.readString();
                    break;
                // Tag 16 is field 2 (2 << 3 | 0) as a varint. A later value overwrites an earlier
                // one.
                case 16:
                    adsType = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$RTBPlacement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBPlacement(), data);
    }

    public static RTBProto$RTBPlacement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBPlacement().mergeFrom(input);
    }
}
