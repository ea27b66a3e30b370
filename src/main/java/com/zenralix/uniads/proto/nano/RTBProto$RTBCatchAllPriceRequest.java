/*
 * Holds a repeated list of placement strings, written as one field-1 entry per non-null element in
 * array order. mergeFrom appends each run of consecutive field-1 entries to the existing array
 * rather than replacing it, so merging two messages concatenates their placements. clear() resets
 * the array to the library's shared empty string array.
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
 * Protocol message RTBCatchAllPriceRequest of RTBProto (nano form).
 */
public final class RTBProto$RTBCatchAllPriceRequest extends MessageNano {
    private static volatile RTBProto$RTBCatchAllPriceRequest[] _emptyArray;

    public static RTBProto$RTBCatchAllPriceRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBCatchAllPriceRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String[] placements;

    public RTBProto$RTBCatchAllPriceRequest() {
        clear();
    }

    public RTBProto$RTBCatchAllPriceRequest clear() {
        placements = WireFormatNano.EMPTY_STRING_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Null entries are skipped here and in computeSerializedSize alike, so the size and the
        // bytes agree. An empty string element is still written.
        if (placements != null && placements.length > 0) {
            for (int i = 0; i < placements.length; i++) {
                if (placements[i] != null) {
                    output.writeString(1, placements[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (placements != null && placements.length > 0) {
            for (int i = 0; i < placements.length; i++) {
                if (placements[i] != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, placements[i]);
                }
            }
        }
        return size;
    }

    @Override
    public RTBProto$RTBCatchAllPriceRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts how many field-1 entries follow in a row, starting with the one just
                    // read, without consuming them. The array then grows once for the whole run.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    // For example, with 2 existing placements and a run of 3 tags, newArray has
                    // length 5; elements 0 and 1 are copied, and 2 to 4 are read.
                    int i = placements == null ? 0 : placements.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(placements, 0, newArray, 0, i);
                    }
                    // Each read except the last is followed by readTag, which consumes the next
                    // tag of the run, known to be 10. The final string is read outside the loop so
                    // that the outer loop reads the tag after the run. With a run of one, the loop
                    // body never runs.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    placements = newArray;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$RTBCatchAllPriceRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBCatchAllPriceRequest(), data);
    }

    public static RTBProto$RTBCatchAllPriceRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBCatchAllPriceRequest().mergeFrom(input);
    }
}
