/*
 * Holds one Baidu bid offer as a nano protobuf message: a string token in field 1 and a nested
 * BaseRTBOffer in field 2. clear puts both at their defaults. writeTo and computeSerializedSize
 * skip a field while it is at its default, so the two stay in step. mergeFrom fills the fields
 * from wire tags until the input ends.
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
 * Protocol message BaiduRTBOffer of RTBProto (nano form).
 */
public final class RTBProto$BaiduRTBOffer extends MessageNano {
    /**
     * Shared zero-length array, built on first use under the nano library's lazy-init lock; the
     * volatile field lets the double check in emptyArray see a fully built array.
     */
    private static volatile RTBProto$BaiduRTBOffer[] _emptyArray;

    public static RTBProto$BaiduRTBOffer[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$BaiduRTBOffer[0];
                }
            }
        }
        return _emptyArray;
    }

    public String token;
    public RTBProto$BaseRTBOffer baseOffer;

    public RTBProto$BaiduRTBOffer() {
        clear();
    }

    public RTBProto$BaiduRTBOffer clear() {
        token = "";
        baseOffer = null;
        // -1 marks the serialized size as not yet computed, so the next size query runs
        // computeSerializedSize again.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // An empty token is the default and is left off the wire; a reader then keeps the "" set
        // by clear.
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
    public RTBProto$BaiduRTBOffer mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); tag 18 below is field 2, also
                // length-delimited.
                case 10:
                    token = input.readString();
                    break;
                case 18:
                    // A repeated field-2 record merges into the offer already read instead of
                    // replacing it.
                    if (baseOffer == null) {
                        baseOffer = new RTBProto$BaseRTBOffer();
                    }
                    input.readMessage(baseOffer);
                    break;
                default:
                    // Unknown fields are skipped; parseUnknownField returns false on an end-group
                    // tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$BaiduRTBOffer parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$BaiduRTBOffer(), data);
    }

    public static RTBProto$BaiduRTBOffer parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$BaiduRTBOffer().mergeFrom(input);
    }
}
