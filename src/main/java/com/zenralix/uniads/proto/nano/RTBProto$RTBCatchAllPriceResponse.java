/*
 * Carries a low and a high price as two protobuf float fields, 1 and 2. A price equal to +0.0F is
 * treated as unset and skipped in both writeTo and computeSerializedSize, keeping the two in
 * agreement. mergeFrom reads the fixed 32-bit values back. Nothing here checks that lowPrice is
 * not above highPrice.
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
 * Protocol message RTBCatchAllPriceResponse of RTBProto (nano form).
 */
public final class RTBProto$RTBCatchAllPriceResponse extends MessageNano {
    private static volatile RTBProto$RTBCatchAllPriceResponse[] _emptyArray;

    public static RTBProto$RTBCatchAllPriceResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBCatchAllPriceResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    public float lowPrice;
    public float highPrice;

    public RTBProto$RTBCatchAllPriceResponse() {
        clear();
    }

    public RTBProto$RTBCatchAllPriceResponse clear() {
        // Both prices reset to +0.0F, the value that writeTo treats as absent.
        lowPrice = 0F;
        highPrice = 0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // The bit comparison means -0.0F and NaN count as set and are written, since their bit
        // patterns differ from that of +0.0F.
        if (Float.floatToIntBits(lowPrice) != Float.floatToIntBits(0F)) {
            output.writeFloat(1, lowPrice);
        }
        if (Float.floatToIntBits(highPrice) != Float.floatToIntBits(0F)) {
            output.writeFloat(2, highPrice);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (Float.floatToIntBits(lowPrice) != Float.floatToIntBits(0F)) {
            // Each present float adds a fixed amount: one tag byte plus four value bytes for these
            // small field numbers. With both prices set, the total is 10 bytes.
            size += CodedOutputByteBufferNano.computeFloatSize(1, lowPrice);
        }
        if (Float.floatToIntBits(highPrice) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, highPrice);
        }
        return size;
    }

    @Override
    public RTBProto$RTBCatchAllPriceResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 13 is field 1 with wire type 5 (1 << 3 | 5), a little-endian 4-byte float.
                case 13:
                    lowPrice = input.readFloat();
                    break;
                // Tag 21 is field 2, also wire type 5. A later value overwrites an earlier one.
                case 21:
                    highPrice = input.readFloat();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$RTBCatchAllPriceResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBCatchAllPriceResponse(), data);
    }

    public static RTBProto$RTBCatchAllPriceResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBCatchAllPriceResponse().mergeFrom(input);
    }
}
