/*
 * Wraps a single request id string as protobuf field 1. An empty id is the default and is left out
 * of both the output and the size count, so a message with only an empty id adds no bytes of its
 * own. mergeFrom keeps the last id read and skips unrecognized fields.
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
 * Protocol message RTBAuctionResultRequest of RTBProto (nano form).
 */
public final class RTBProto$RTBAuctionResultRequest extends MessageNano {
    private static volatile RTBProto$RTBAuctionResultRequest[] _emptyArray;

    /**
     * Lazily creates and shares a single empty array. The check is repeated under InternalNano's
     * lock, with a volatile field, so every caller gets the same instance.
     */
    public static RTBProto$RTBAuctionResultRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBAuctionResultRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String requestId;

    public RTBProto$RTBAuctionResultRequest() {
        clear();
    }

    public RTBProto$RTBAuctionResultRequest clear() {
        requestId = "";
        // -1 tells the base class that the serialized size must be recomputed the next time it is
        // asked for.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!requestId.equals("")) {
            output.writeString(1, requestId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!requestId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, requestId);
        }
        return size;
    }

    @Override
    public RTBProto$RTBAuctionResultRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2). A later occurrence overwrites
                // an earlier one.
                case 10:
                    requestId = input.readString();
                    break;
                default:
                    // A false return means an end-group tag was met, so parsing of this message
                    // stops there.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the whole array into a new instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static RTBProto$RTBAuctionResultRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBAuctionResultRequest(), data);
    }

    public static RTBProto$RTBAuctionResultRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBAuctionResultRequest().mergeFrom(input);
    }
}
