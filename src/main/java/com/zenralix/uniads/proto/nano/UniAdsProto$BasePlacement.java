/*
 * Stores a placement's identity and tuning values, a single id string, a repeated list of id
 * strings and five ints, and converts them to and from the protocol buffer wire format with the
 * protobuf nano library. writeTo and computeSerializedSize share the same skip rules: an empty id,
 * an empty array, null array entries and zero ints produce no bytes. mergeFrom appends every run
 * of field 2 values to any ids already held, while each single-valued field is overwritten by the
 * last value read.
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
 * Common part of a placement: id(s), provider, waterfall priority, ecpm, load frequency (percent, 0 = one per provider) and load timeout.
 */
public final class UniAdsProto$BasePlacement extends MessageNano {
    private static volatile UniAdsProto$BasePlacement[] _emptyArray;

    public static UniAdsProto$BasePlacement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$BasePlacement[0];
                }
            }
        }
        return _emptyArray;
    }

    public String placementId;
    /**
     * Starts as the shared WireFormatNano.EMPTY_STRING_ARRAY; mergeFrom replaces the reference
     * with a new array rather than writing into it.
     */
    public String[] placementIds;
    public int provider;
    public int priority;
    public int ecpm;
    public int frequency;
    public int timeoutMsec;

    public UniAdsProto$BasePlacement() {
        clear();
    }

    public UniAdsProto$BasePlacement clear() {
        placementId = "";
        placementIds = WireFormatNano.EMPTY_STRING_ARRAY;
        provider = 0;
        priority = 0;
        ecpm = 0;
        frequency = 0;
        timeoutMsec = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // placementId must not be null here, since equals is called on it; clear sets it to the
        // empty string, which is not written.
        if (!placementId.equals("")) {
            output.writeString(1, placementId);
        }
        // Each non-null entry is written as its own field 2 record; null entries are dropped, so
        // they do not survive a round trip and the decoded array can be shorter.
        if (placementIds != null && placementIds.length > 0) {
            for (int i = 0; i < placementIds.length; i++) {
                if (placementIds[i] != null) {
                    output.writeString(2, placementIds[i]);
                }
            }
        }
        if (provider != 0) {
            output.writeInt32(3, provider);
        }
        if (priority != 0) {
            output.writeInt32(4, priority);
        }
        if (ecpm != 0) {
            output.writeInt32(5, ecpm);
        }
        if (frequency != 0) {
            output.writeInt32(6, frequency);
        }
        if (timeoutMsec != 0) {
            output.writeInt32(7, timeoutMsec);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!placementId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, placementId);
        }
        if (placementIds != null && placementIds.length > 0) {
            for (int i = 0; i < placementIds.length; i++) {
                if (placementIds[i] != null) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, placementIds[i]);
                }
            }
        }
        if (provider != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, provider);
        }
        if (priority != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, priority);
        }
        if (ecpm != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, ecpm);
        }
        if (frequency != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, frequency);
        }
        if (timeoutMsec != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, timeoutMsec);
        }
        return size;
    }

    @Override
    public UniAdsProto$BasePlacement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    placementId = input.readString();
                    break;
                // Tag 18 is field 2, length-delimited; this branch reads a whole run of
                // consecutive field 2 values in one pass.
                case 18: {
                    // Counts how many field 2 tags follow in a row starting with this one, then
                    // returns the stream to where it was, so the first string is still next to
                    // read.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = placementIds == null ? 0 : placementIds.length;
                    // Existing ids are kept and the run is appended: with 1 id held and a run of
                    // 2, the new array has length 3, slot 0 is copied, and slots 1 and 2 are read.
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(placementIds, 0, newArray, 0, i);
                    }
                    // Each read except the last is followed by readTag to consume the next field 2
                    // tag; the last string is read without it, so the outer loop's readTag sees
                    // whatever tag follows the run.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    newArray[i] = input.readString();
                    placementIds = newArray;
                    break;
                }
                // Fields 3 to 7 are plain varints; a repeated occurrence overwrites the earlier
                // value.
                case 24:
                    provider = input.readInt32();
                    break;
                case 32:
                    priority = input.readInt32();
                    break;
                case 40:
                    ecpm = input.readInt32();
                    break;
                case 48:
                    frequency = input.readInt32();
                    break;
                case 56:
                    timeoutMsec = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$BasePlacement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$BasePlacement(), data);
    }

    public static UniAdsProto$BasePlacement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$BasePlacement().mergeFrom(input);
    }
}
