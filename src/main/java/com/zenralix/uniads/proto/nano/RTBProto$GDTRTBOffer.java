/*
 * Holds a string token and an optional nested base offer, and converts them to and from the
 * protobuf wire format. writeTo and computeSerializedSize skip the same default values (empty
 * token, null baseOffer), so the counted size matches the bytes written. mergeFrom reads tags
 * until the end of input and fills the same two fields. Each parseFrom helper builds a fresh
 * instance, already reset by clear(), and merges the input into it.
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
 * Protocol message GDTRTBOffer of RTBProto (nano form).
 */
public final class RTBProto$GDTRTBOffer extends MessageNano {
    private static volatile RTBProto$GDTRTBOffer[] _emptyArray;

    /**
     * Returns one shared zero-length array, created on the first call under the library's
     * lazy-init lock. The volatile field and the second null check keep concurrent first calls
     * from each creating their own array.
     */
    public static RTBProto$GDTRTBOffer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$GDTRTBOffer[0];
                }
            }
        }
        return _emptyArray;
    }

    public String token;
    public RTBProto$BaseRTBOffer baseOffer;

    public RTBProto$GDTRTBOffer() {
        clear();
    }

    public RTBProto$GDTRTBOffer clear() {
        token = "";
        baseOffer = null;
        // Setting the cached size to -1 marks it as not yet computed, so a size cached before
        // clear() is not reused.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!token.equals("")) {
            output.writeString(1, token);
        }
        if (baseOffer != null) {
            output.writeMessage(2, baseOffer);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!token.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, token);
        }
        if (baseOffer != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, baseOffer);
        }
        return size;
    }

    @Override
    public RTBProto$GDTRTBOffer mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2). A repeated token replaces the
                // earlier one.
                case 10:
                    token = input.readString();
                    break;
                // Tag 18 is field 2, length-delimited. An existing baseOffer is reused, so a
                // second occurrence merges into the first instead of replacing it.
                case 18:
                    if (baseOffer == null) {
                        baseOffer = new RTBProto$BaseRTBOffer();
                    }
                    input.readMessage(baseOffer);
                    break;
                default:
                    // Unknown tags are skipped. parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$GDTRTBOffer parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$GDTRTBOffer(), data);
    }

    public static RTBProto$GDTRTBOffer parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$GDTRTBOffer().mergeFrom(input);
    }
}
