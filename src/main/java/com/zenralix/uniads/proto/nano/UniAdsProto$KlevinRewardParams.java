/*
 * Holds a boolean and two ints for reward ads as protocol buffer fields 1 to 3, encoding and
 * decoding them with the protobuf nano library. writeTo and computeSerializedSize apply the same
 * rule, leaving out false and 0, so the size they report matches the bytes written. mergeFrom
 * walks the tags to the end of the input, overwriting the named field each time and skipping
 * unknown ones.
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
 * Protocol message KlevinRewardParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$KlevinRewardParams extends MessageNano {
    /**
     * volatile, so the double-checked test in emptyArray keeps another thread from seeing a partly
     * built array.
     */
    private static volatile UniAdsProto$KlevinRewardParams[] _emptyArray;

    public static UniAdsProto$KlevinRewardParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$KlevinRewardParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean autoMute;
    public int rewardTrigger;
    public int rewardTime;

    public UniAdsProto$KlevinRewardParams() {
        clear();
    }

    public UniAdsProto$KlevinRewardParams clear() {
        autoMute = false;
        rewardTrigger = 0;
        rewardTime = 0;
        // -1 makes the next size query recompute instead of trusting a stale cached size.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (autoMute) {
            output.writeBool(1, autoMute);
        }
        if (rewardTrigger != 0) {
            output.writeInt32(2, rewardTrigger);
        }
        if (rewardTime != 0) {
            output.writeInt32(3, rewardTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // autoMute true, rewardTrigger 2 and rewardTime 300 size to 2 + 2 + 3 = 7 bytes, since 300
        // needs two varint bytes.
        if (autoMute) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, autoMute);
        }
        if (rewardTrigger != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, rewardTrigger);
        }
        if (rewardTime != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, rewardTime);
        }
        return size;
    }

    @Override
    public UniAdsProto$KlevinRewardParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8, 16 and 24 are fields 1 to 3 as varints; 0 signals end of input and returns this
            // instance.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    autoMute = input.readBool();
                    break;
                case 16:
                    rewardTrigger = input.readInt32();
                    break;
                case 24:
                    rewardTime = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$KlevinRewardParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$KlevinRewardParams(), data);
    }

    /**
     * The stream is read to its end or to an end-group tag, so any bytes that follow in it are
     * parsed as part of this message.
     */
    public static UniAdsProto$KlevinRewardParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$KlevinRewardParams().mergeFrom(input);
    }
}
