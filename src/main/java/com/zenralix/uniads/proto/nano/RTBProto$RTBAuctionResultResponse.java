/*
 * Wraps one int32 code as protobuf field 1, encoded as a varint. A code of 0 is the default and is
 * neither written nor counted in the size, so a parsed message cannot tell an explicit 0 from an
 * absent field. parseFrom creates a fresh message and fills it through mergeFrom.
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
 * Protocol message RTBAuctionResultResponse of RTBProto (nano form).
 */
public final class RTBProto$RTBAuctionResultResponse extends MessageNano {
    private static volatile RTBProto$RTBAuctionResultResponse[] _emptyArray;

    public static RTBProto$RTBAuctionResultResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBAuctionResultResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public int code;

    public RTBProto$RTBAuctionResultResponse() {
        clear();
    }

    public RTBProto$RTBAuctionResultResponse clear() {
        // Reset also clears the cached size, so the next size query recomputes from the new code.
        code = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Negative codes are still written. As int32 varints they take ten bytes each, which
        // computeInt32Size accounts for.
        if (code != 0) {
            output.writeInt32(1, code);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        return size;
    }

    @Override
    public RTBProto$RTBAuctionResultResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint form. A later value
                // overwrites an earlier one.
                case 8:
                    code = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped and not stored in this object, since it has no
                    // field to hold them.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$RTBAuctionResultResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBAuctionResultResponse(), data);
    }

    public static RTBProto$RTBAuctionResultResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBAuctionResultResponse().mergeFrom(input);
    }
}
