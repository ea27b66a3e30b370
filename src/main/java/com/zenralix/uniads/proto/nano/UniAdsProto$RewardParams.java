/*
 * Combines three optional nested messages, video, baiduParams and klevinParams, with three boolean
 * flags as protobuf fields 1 to 6 in nano form. Nested fields count as present when non-null and
 * are written even if they hold only defaults. The flags are written only when true, so false and
 * absent read back the same. mergeFrom fills the fields in whatever order the tags arrive and
 * merges repeated nested messages into one instance.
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
 * Protocol message RewardParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$RewardParams extends MessageNano {
    private static volatile UniAdsProto$RewardParams[] _emptyArray;

    /**
     * Double-checked lazy init under the shared runtime lock yields one zero-length array, reused
     * by all callers.
     */
    public static UniAdsProto$RewardParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$RewardParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public UniAdsProto$VideoParams video;
    public UniAdsProto$BaiduRewardParams baiduParams;
    public UniAdsProto$KlevinRewardParams klevinParams;
    public boolean clickVideoBarEvent;
    public boolean rewardVerifyEvent;
    public boolean videoCompleteEvent;

    public UniAdsProto$RewardParams() {
        clear();
    }

    public UniAdsProto$RewardParams clear() {
        video = null;
        baiduParams = null;
        klevinParams = null;
        clickVideoBarEvent = false;
        rewardVerifyEvent = false;
        videoCompleteEvent = false;
        // -1 discards any cached size, so the next size request recomputes it from the cleared
        // fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (video != null) {
            // Fields are written in number order, 1 through 6, though mergeFrom accepts them in
            // any order.
            output.writeMessage(1, video);
        }
        if (baiduParams != null) {
            output.writeMessage(2, baiduParams);
        }
        if (klevinParams != null) {
            output.writeMessage(3, klevinParams);
        }
        // A true flag costs two bytes, the tag and then 1; false is skipped.
        if (clickVideoBarEvent) {
            output.writeBool(4, clickVideoBarEvent);
        }
        if (rewardVerifyEvent) {
            output.writeBool(5, rewardVerifyEvent);
        }
        if (videoCompleteEvent) {
            output.writeBool(6, videoCompleteEvent);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each test mirrors writeTo. A mismatch would make the computed size disagree with the
        // written bytes and break the length prefix of any enclosing message.
        if (video != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, video);
        }
        if (baiduParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, baiduParams);
        }
        if (klevinParams != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, klevinParams);
        }
        if (clickVideoBarEvent) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, clickVideoBarEvent);
        }
        if (rewardVerifyEvent) {
            size += CodedOutputByteBufferNano.computeBoolSize(5, rewardVerifyEvent);
        }
        if (videoCompleteEvent) {
            size += CodedOutputByteBufferNano.computeBoolSize(6, videoCompleteEvent);
        }
        return size;
    }

    @Override
    public UniAdsProto$RewardParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18 and 26 are fields 1, 2 and 3, length-delimited (field << 3 | 2).
                // Each nested object is built the first time its tag is seen and merged into
                // afterwards.
                case 10:
                    if (video == null) {
                        video = new UniAdsProto$VideoParams();
                    }
                    input.readMessage(video);
                    break;
                case 18:
                    if (baiduParams == null) {
                        baiduParams = new UniAdsProto$BaiduRewardParams();
                    }
                    input.readMessage(baiduParams);
                    break;
                case 26:
                    if (klevinParams == null) {
                        klevinParams = new UniAdsProto$KlevinRewardParams();
                    }
                    input.readMessage(klevinParams);
                    break;
                // Tags 32, 40 and 48 are fields 4, 5 and 6 as varints (field << 3 | 0); for a
                // repeated flag, the last value wins.
                case 32:
                    clickVideoBarEvent = input.readBool();
                    break;
                case 40:
                    rewardVerifyEvent = input.readBool();
                    break;
                case 48:
                    videoCompleteEvent = input.readBool();
                    break;
                default:
                    // Unknown fields are skipped and not kept; a false result returns with the
                    // fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$RewardParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$RewardParams(), data);
    }

    public static UniAdsProto$RewardParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$RewardParams().mergeFrom(input);
    }
}
