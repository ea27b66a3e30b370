/*
 * A nano protobuf message whose result is one of two choices: a BaiduRTBOffer in field 1 or an int
 * no-bid reason in field 2. resultCase_ records which one result_ holds (0 none, 1 offer, 2
 * reason), and every getter, writer and size count checks it before casting result_. Setting or
 * reading one choice drops the other, so a message never carries both.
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
 * Protocol message BaiduRTBResponse of RTBProto (nano form).
 */
public final class RTBProto$BaiduRTBResponse extends MessageNano {
    private static volatile RTBProto$BaiduRTBResponse[] _emptyArray;

    public static RTBProto$BaiduRTBResponse[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$BaiduRTBResponse[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Discriminator of the choice; result_ is a BaiduRTBOffer when it is 1 and a boxed Integer
     * when it is 2.
     */
    private int resultCase_ = 0;
    private Object result_;

    public int getResultCase() {
        return resultCase_;
    }

    public RTBProto$BaiduRTBResponse clearResult() {
        resultCase_ = 0;
        result_ = null;
        return this;
    }

    public boolean hasOffer() {
        return resultCase_ == 1;
    }

    public RTBProto$BaiduRTBOffer getOffer() {
        if (resultCase_ == 1) {
            return (RTBProto$BaiduRTBOffer) result_;
        }
        // Null, not an empty offer, when the result is unset or holds a no-bid reason.
        return null;
    }

    public RTBProto$BaiduRTBResponse setOffer(RTBProto$BaiduRTBOffer value) {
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

    public int getNoBidReason() {
        if (resultCase_ == 2) {
            return (Integer) result_;
        }
        // 0 comes back both for an unset result and for a stored reason of 0; hasNoBidReason tells
        // them apart.
        return 0;
    }

    public RTBProto$BaiduRTBResponse setNoBidReason(int value) {
        resultCase_ = 2;
        result_ = value;
        return this;
    }


    public RTBProto$BaiduRTBResponse() {
        clear();
    }

    public RTBProto$BaiduRTBResponse clear() {
        clearResult();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (resultCase_ == 1) {
            output.writeMessage(1, (RTBProto$BaiduRTBOffer) result_);
        }
        // Written whenever this choice is set, even for a reason of 0, so the choice survives a
        // round trip; unlike the plain fields of the other messages, nothing is skipped at its
        // default.
        if (resultCase_ == 2) {
            output.writeInt32(2, (Integer) result_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (resultCase_ == 1) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, (RTBProto$BaiduRTBOffer) result_);
        }
        if (resultCase_ == 2) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, (Integer) result_);
        }
        return size;
    }

    @Override
    public RTBProto$BaiduRTBResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // An offer read on top of an existing offer is merged into it; one read after
                    // a no-bid reason starts from a fresh message, so the last choice on the wire
                    // wins.
                    if (resultCase_ != 1) {
                        result_ = new RTBProto$BaiduRTBOffer();
                    }
                    input.readMessage((MessageNano) result_);
                    resultCase_ = 1;
                    break;
                }
                // Tag 16 is field 2 as a varint (2 << 3 | 0).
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

    public static RTBProto$BaiduRTBResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$BaiduRTBResponse(), data);
    }

    public static RTBProto$BaiduRTBResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$BaiduRTBResponse().mergeFrom(input);
    }
}
