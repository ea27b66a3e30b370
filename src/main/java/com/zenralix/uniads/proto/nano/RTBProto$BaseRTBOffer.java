/*
 * The price offer of one network in the waterfall, as a nano protobuf message: price, flags,
 * aboveRatio, matchRatio and a nested AdsPlacement in fields 1 to 5. BaiduAdsBase.applyEcpmLevel
 * fills it from Baidu's ECPM level and a cloned placement, then hands it to the page handler with
 * addOffer. writeTo and computeSerializedSize apply the same default checks, so the computed size
 * matches the bytes written.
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
 * An offer of one network: price (hundredths of the ecpm unit), flags, ratios against the waterfall and the placement to load.
 */
public final class RTBProto$BaseRTBOffer extends MessageNano {
    private static volatile RTBProto$BaseRTBOffer[] _emptyArray;

    public static RTBProto$BaseRTBOffer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$BaseRTBOffer[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Read and written as a fixed 32-bit float (tag 13 = 1 << 3 | 5).
     */
    public float price;
    public int flags;
    public float aboveRatio;
    public float matchRatio;
    public UniAdsProto$AdsPlacement placement;

    public RTBProto$BaseRTBOffer() {
        clear();
    }

    public RTBProto$BaseRTBOffer clear() {
        price = 0F;
        flags = 0;
        aboveRatio = 0F;
        matchRatio = 0F;
        // placement starts null, so an offer without one has no field 5 on the wire.
        placement = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Compares bit patterns rather than values: -0.0F differs from 0F in its bits and is
        // written, and NaN is written too; only positive zero is left off.
        if (Float.floatToIntBits(price) != Float.floatToIntBits(0F)) {
            output.writeFloat(1, price);
        }
        // flags uses varint encoding, so a negative value takes ten bytes on the wire.
        if (flags != 0) {
            output.writeInt32(2, flags);
        }
        if (Float.floatToIntBits(aboveRatio) != Float.floatToIntBits(0F)) {
            output.writeFloat(3, aboveRatio);
        }
        if (Float.floatToIntBits(matchRatio) != Float.floatToIntBits(0F)) {
            output.writeFloat(4, matchRatio);
        }
        if (placement != null) {
            output.writeMessage(5, placement);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(price) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(1, price);
        }
        if (flags != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, flags);
        }
        if (Float.floatToIntBits(aboveRatio) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, aboveRatio);
        }
        if (Float.floatToIntBits(matchRatio) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(4, matchRatio);
        }
        if (placement != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, placement);
        }
        return size;
    }

    @Override
    public RTBProto$BaseRTBOffer mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Each float field arrives with wire type 5 (fixed 32-bit): field 1 is tag 13,
                // field 3 tag 29, field 4 tag 37.
                case 13:
                    price = input.readFloat();
                    break;
                case 16:
                    flags = input.readInt32();
                    break;
                case 29:
                    aboveRatio = input.readFloat();
                    break;
                case 37:
                    matchRatio = input.readFloat();
                    break;
                case 42:
                    // A second placement record merges into the one already read rather than
                    // replacing it.
                    if (placement == null) {
                        placement = new UniAdsProto$AdsPlacement();
                    }
                    input.readMessage(placement);
                    break;
                default:
                    // Unknown fields are skipped; an end-group tag makes parseUnknownField return
                    // false and ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$BaseRTBOffer parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$BaseRTBOffer(), data);
    }

    public static RTBProto$BaseRTBOffer parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$BaseRTBOffer().mergeFrom(input);
    }
}
