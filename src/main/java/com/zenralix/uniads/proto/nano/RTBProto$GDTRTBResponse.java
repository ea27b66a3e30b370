/*
 * Holds a oneof result that is either a nested offer (case 1) or an integer no-bid reason (case
 * 2), stored in a single Object field tagged by resultCase_. Setting one alternative overwrites
 * the other, and the getters return null or 0 unless the case matches. writeTo,
 * computeSerializedSize and mergeFrom all branch on the same case numbers, which equal the wire
 * field numbers, so only the active alternative is written or counted.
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
 * Protocol message GDTRTBResponse of RTBProto (nano form).
 */
public final class RTBProto$GDTRTBResponse extends MessageNano {
    private static volatile RTBProto$GDTRTBResponse[] _emptyArray;

    public static RTBProto$GDTRTBResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$GDTRTBResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * 0 means no alternative is set, 1 means result_ holds an offer, and 2 means it holds a boxed
     * Integer. Any other value makes writeTo and computeSerializedSize emit nothing for the oneof.
     */
    private int resultCase_ = 0;
    /**
     * Its runtime type depends on resultCase_, and the casts below rely on the two staying in
     * step.
     */
    private Object result_;

    public int getResultCase() {
        return resultCase_;
    }

    public RTBProto$GDTRTBResponse clearResult() {
        resultCase_ = 0;
        result_ = null;
        return this;
    }

    public boolean hasOffer() {
        return resultCase_ == 1;
    }

    public RTBProto$GDTRTBOffer getOffer() {
        if (resultCase_ == 1) {
            return (RTBProto$GDTRTBOffer) result_;
        }
        return null;
    }

    /**
     * Null is rejected so that case 1 never pairs with a null result_.
     */
    public RTBProto$GDTRTBResponse setOffer(RTBProto$GDTRTBOffer value) {
        if (value == null) {
            throw new NullPointerException();
        }
        resultCase_ = 1;
        result_ = value;
        return this;
    }

    public boolean hasNoBidReason() {
        return resultCase_ == 2;
    }

    /**
     * Returns 0 both when the reason is unset and when an offer is set, so hasNoBidReason is
     * needed to tell an explicit 0 apart.
     */
    public int getNoBidReason() {
        if (resultCase_ == 2) {
            return (Integer) result_;
        }
        return 0;
    }

    /**
     * The int is autoboxed into result_, and any offer set before is dropped.
     */
    public RTBProto$GDTRTBResponse setNoBidReason(int value) {
        resultCase_ = 2;
        result_ = value;
        return this;
    }


    public RTBProto$GDTRTBResponse() {
        clear();
    }

    public RTBProto$GDTRTBResponse clear() {
        clearResult();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (resultCase_ == 1) {
            output.writeMessage(1, (RTBProto$GDTRTBOffer) result_);
        }
        if (resultCase_ == 2) {
            output.writeInt32(2, (Integer) result_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (resultCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, (RTBProto$GDTRTBOffer) result_);
        }
        if (resultCase_ == 2) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, (Integer) result_);
        }
        return size;
    }

    @Override
    public RTBProto$GDTRTBResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. If an offer is already active, the input is
                // merged into it; otherwise a new offer replaces whatever result_ held, including
                // a no-bid reason. The case is set only after readMessage returns.
                case 10: {
                    if (resultCase_ != 1) {
                        result_ = new RTBProto$GDTRTBOffer();
                    }
                    input.readMessage((MessageNano) result_);
                    resultCase_ = 1;
                    break;
                }
                // Tag 16 is field 2 as a varint. Reading it discards any offer, so when both
                // fields are on the wire, the last one read wins.
                case 16:
                    result_ = input.readInt32();
                    resultCase_ = 2;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RTBProto$GDTRTBResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$GDTRTBResponse(), data);
    }

    public static RTBProto$GDTRTBResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$GDTRTBResponse().mergeFrom(input);
    }
}
