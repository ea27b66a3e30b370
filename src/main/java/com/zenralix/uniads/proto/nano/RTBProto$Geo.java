/*
 * Carries a country string and latitude/longitude floats, and serializes them as protobuf fields 1
 * to 3. A field at its default value (empty string or positive zero) is left off the wire. writeTo
 * and computeSerializedSize apply the same tests, so the precomputed size matches the written
 * bytes. mergeFrom maps tags back onto the same fields and skips unknown ones.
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
 * Protocol message Geo of RTBProto (nano form).
 */
public final class RTBProto$Geo extends MessageNano {
    private static volatile RTBProto$Geo[] _emptyArray;

    public static RTBProto$Geo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$Geo[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * clear() sets it to the empty string, and writeTo calls equals on it, so it is expected to be
     * non-null.
     */
    public String country;
    public float latitude;
    public float longitude;

    public RTBProto$Geo() {
        clear();
    }

    public RTBProto$Geo clear() {
        country = "";
        latitude = 0F;
        longitude = 0F;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!country.equals("")) {
            output.writeString(1, country);
        }
        // Comparing bit patterns instead of using != means only +0.0F is treated as unset. For
        // example, -0.0F differs from 0.0F in its sign bit and is written, and NaN is written too.
        if (Float.floatToIntBits(latitude) != Float.floatToIntBits(0F)) {
            output.writeFloat(2, latitude);
        }
        if (Float.floatToIntBits(longitude) != Float.floatToIntBits(0F)) {
            output.writeFloat(3, longitude);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!country.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, country);
        }
        // Uses the same bit test as writeTo; if the two drifted apart, the cached size would
        // disagree with the output.
        if (Float.floatToIntBits(latitude) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(2, latitude);
        }
        if (Float.floatToIntBits(longitude) != Float.floatToIntBits(0F)) {
            size += CodedOutputByteBufferNano.computeFloatSize(3, longitude);
        }
        return size;
    }

    @Override
    public RTBProto$Geo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    country = input.readString();
                    break;
                // Tag 21 is field 2 with wire type 5 (2 << 3 | 5), a 4-byte fixed float.
                case 21:
                    latitude = input.readFloat();
                    break;
                // Tag 29 is field 3, also fixed 32-bit (3 << 3 | 5).
                case 29:
                    longitude = input.readFloat();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$Geo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$Geo(), data);
    }

    public static RTBProto$Geo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$Geo().mergeFrom(input);
    }
}
