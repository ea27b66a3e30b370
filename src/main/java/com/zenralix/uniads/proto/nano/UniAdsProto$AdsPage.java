/*
 * Holds one page: a name, an int32 wait value in milliseconds and a repeated list of placements,
 * and converts it to and from protobuf wire format. writeTo and computeSerializedSize skip default
 * scalars and null placement entries in the same way. mergeFrom appends placements parsed from
 * runs of consecutive field-3 entries to the array already held. parseFrom starts from a cleared
 * instance, so a missing field keeps its default of "", 0 or an empty array.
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
 * One ad page: its name, the minimum wait before a loaded ad may win, and its placements.
 */
public final class UniAdsProto$AdsPage extends MessageNano {
    private static volatile UniAdsProto$AdsPage[] _emptyArray;

    /**
     * Returns one shared zero-length array, created on the first call; the configuration's clear
     * uses it as the default pages value.
     */
    public static UniAdsProto$AdsPage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$AdsPage[0];
                }
            }
        }
        return _emptyArray;
    }

    public String name;
    public int minWaitMsec;
    public UniAdsProto$AdsPlacement[] placements;

    public UniAdsProto$AdsPage() {
        clear();
    }

    public UniAdsProto$AdsPage clear() {
        name = "";
        minWaitMsec = 0;
        // Shares AdsPlacement's zero-length array, which has no slots that could be altered
        // through this reference.
        placements = UniAdsProto$AdsPlacement.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!name.equals("")) {
            output.writeString(1, name);
        }
        // Written as int32, so a negative value is accepted and encoded as a ten-byte varint,
        // while 0 is left out entirely.
        if (minWaitMsec != 0) {
            output.writeInt32(2, minWaitMsec);
        }
        if (placements != null && placements.length > 0) {
            for (int i = 0; i < placements.length; i++) {
                if (placements[i] != null) {
                    output.writeMessage(3, placements[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must stay in step with writeTo, because the configuration writes this size as the page's
        // length prefix.
        int size = super.computeSerializedSize();
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if (minWaitMsec != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, minWaitMsec);
        }
        if (placements != null && placements.length > 0) {
            for (int i = 0; i < placements.length; i++) {
                if (placements[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, placements[i]);
                }
            }
        }
        return size;
    }

    @Override
    public UniAdsProto$AdsPage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    name = input.readString();
                    break;
                case 16:
                    minWaitMsec = input.readInt32();
                    break;
                case 26: {
                    // Turns a run of n consecutive field-3 entries into one array grow. With 1
                    // placement already held and n = 2, newArray has length 3, slot 1 is filled in
                    // the loop and slot 2 after it.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = placements == null ? 0 : placements.length;
                    UniAdsProto$AdsPlacement[] newArray = new UniAdsProto$AdsPlacement[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(placements, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UniAdsProto$AdsPlacement();
                        input.readMessage(newArray[i]);
                        // Consumes the tag of the next entry in the run. Without this read,
                        // readMessage would start at the tag bytes instead of the length prefix.
                        input.readTag();
                    }
                    newArray[i] = new UniAdsProto$AdsPlacement();
                    input.readMessage(newArray[i]);
                    placements = newArray;
                    break;
                }
                default:
                    // Unknown fields are skipped; an end-group tag stops the parse and returns the
                    // page as read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$AdsPage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$AdsPage(), data);
    }

    public static UniAdsProto$AdsPage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$AdsPage().mergeFrom(input);
    }
}
