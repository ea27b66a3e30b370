/*
 * Holds a response made of three optional sub-messages (fields 1, 2 and 3) and converts it to and
 * from the protobuf wire format using the nano runtime. clear resets all three to null. writeTo
 * and computeSerializedSize check the same non-null fields in the same order, so the size they
 * report matches the bytes written. mergeFrom reads tags until the input ends, creating a
 * sub-message the first time its field appears, and both parseFrom helpers start from a fresh
 * instance.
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
 * Protocol message RTBResponse of RTBProto (nano form).
 */
public final class RTBProto$RTBResponse extends MessageNano {
    /**
     * A shared zero-length array, created on first use under the nano runtime's lock. It is
     * volatile so the unlocked first check in emptyArray sees a fully built array.
     */
    private static volatile RTBProto$RTBResponse[] _emptyArray;

    public static RTBProto$RTBResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public RTBProto$GDTRTBResponse gdtResponse;
    public RTBProto$BaiduRTBResponse baiduResponse;
    public RTBProto$RTBCatchAllPriceResponse catchAllPrice;

    public RTBProto$RTBResponse() {
        clear();
    }

    public RTBProto$RTBResponse clear() {
        gdtResponse = null;
        baiduResponse = null;
        catchAllPrice = null;
        // -1 marks the cached serialized size as not computed, so the next size request recomputes
        // it after the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (gdtResponse != null) {
            output.writeMessage(1, gdtResponse);
        }
        if (baiduResponse != null) {
            output.writeMessage(2, baiduResponse);
        }
        if (catchAllPrice != null) {
            output.writeMessage(3, catchAllPrice);
        }
        // Called after the three field writes, so any output from the base class follows them.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (gdtResponse != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, gdtResponse);
        }
        if (baiduResponse != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, baiduResponse);
        }
        if (catchAllPrice != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, catchAllPrice);
        }
        return size;
    }

    @Override
    public RTBProto$RTBResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is (field number << 3) | wire type, so 10, 18 and 26 are fields 1, 2 and 3
            // with wire type 2 (length-delimited). A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // A repeated occurrence of field 1 is merged into the existing message instead
                    // of replacing it; fields 2 and 3 below work the same way.
                    if (gdtResponse == null) {
                        gdtResponse = new RTBProto$GDTRTBResponse();
                    }
                    input.readMessage(gdtResponse);
                    break;
                case 18:
                    if (baiduResponse == null) {
                        baiduResponse = new RTBProto$BaiduRTBResponse();
                    }
                    input.readMessage(baiduResponse);
                    break;
                case 26:
                    if (catchAllPrice == null) {
                        catchAllPrice = new RTBProto$RTBCatchAllPriceResponse();
                    }
                    input.readMessage(catchAllPrice);
                    break;
                default:
                    // Unrecognised tags are skipped. A false result, from an end-group tag, stops
                    // parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$RTBResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBResponse(), data);
    }

    public static RTBProto$RTBResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBResponse().mergeFrom(input);
    }
}
