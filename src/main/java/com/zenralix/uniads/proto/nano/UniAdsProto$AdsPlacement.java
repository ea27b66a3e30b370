/*
 * Holds one placement: an optional base sub-message (field 1) and at most one of eight ad-type
 * parameter messages (fields 10 to 17) kept in a single slot. paramsCase_ records which field
 * number the slot holds, with 0 meaning empty. Each has/get/set trio tests or sets that number, so
 * setting one kind drops whatever kind was held before. writeTo and computeSerializedSize emit the
 * slot's message under its case number and then base. mergeFrom routes each tag either to the
 * matching slot kind or to base.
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
 * One placement of a page: the common part and the parameters of its ad type.
 */
public final class UniAdsProto$AdsPlacement extends MessageNano {
    private static volatile UniAdsProto$AdsPlacement[] _emptyArray;

    public static UniAdsProto$AdsPlacement[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$AdsPlacement[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Field number of the message in params_ (10 to 17), or 0 when none is set. It changes
     * together with params_, and the getters cast params_ according to this value.
     */
    private int paramsCase_ = 0;
    /**
     * The current parameter message, typed Object because it can be any of the eight kinds.
     */
    private Object params_;

    /**
     * Lets callers switch on one number instead of testing eight has methods; 0 means no
     * parameters are set.
     */
    public int getParamsCase() {
        return paramsCase_;
    }

    /**
     * The setters reject null, so this is how the slot is emptied.
     */
    public UniAdsProto$AdsPlacement clearParams() {
        paramsCase_ = 0;
        params_ = null;
        return this;
    }

    public boolean hasSplashParams() {
        return paramsCase_ == 10;
    }

    /**
     * Returns null when another kind, or nothing, is held, instead of throwing. Callers check
     * hasSplashParams or getParamsCase to tell these cases apart.
     */
    public UniAdsProto$SplashParams getSplashParams() {
        if (paramsCase_ == 10) {
            return (UniAdsProto$SplashParams) params_;
        }
        return null;
    }

    /**
     * Rejecting null keeps a nonzero case number from ever pointing at a missing message.
     */
    public UniAdsProto$AdsPlacement setSplashParams(UniAdsProto$SplashParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        // Replaces any other kind held. For example, a placement holding reward params (case 11)
        // reports case 10 after this call, and the reward object is no longer reachable from it.
        paramsCase_ = 10;
        params_ = value;
        return this;
    }

    public boolean hasRewardParams() {
        return paramsCase_ == 11;
    }

    public UniAdsProto$RewardParams getRewardParams() {
        if (paramsCase_ == 11) {
            return (UniAdsProto$RewardParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setRewardParams(UniAdsProto$RewardParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 11;
        params_ = value;
        return this;
    }

    public boolean hasFullScreenVideoParams() {
        return paramsCase_ == 12;
    }

    public UniAdsProto$FullScreenVideoParams getFullScreenVideoParams() {
        if (paramsCase_ == 12) {
            return (UniAdsProto$FullScreenVideoParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setFullScreenVideoParams(UniAdsProto$FullScreenVideoParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 12;
        params_ = value;
        return this;
    }

    public boolean hasNativeExpressParams() {
        return paramsCase_ == 13;
    }

    public UniAdsProto$NativeExpressParams getNativeExpressParams() {
        if (paramsCase_ == 13) {
            return (UniAdsProto$NativeExpressParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setNativeExpressParams(UniAdsProto$NativeExpressParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 13;
        params_ = value;
        return this;
    }

    public boolean hasBannerExpressParams() {
        return paramsCase_ == 14;
    }

    public UniAdsProto$BannerExpressParams getBannerExpressParams() {
        if (paramsCase_ == 14) {
            return (UniAdsProto$BannerExpressParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setBannerExpressParams(UniAdsProto$BannerExpressParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 14;
        params_ = value;
        return this;
    }

    public boolean hasContentExpressParams() {
        return paramsCase_ == 15;
    }

    public UniAdsProto$ContentExpressParams getContentExpressParams() {
        if (paramsCase_ == 15) {
            return (UniAdsProto$ContentExpressParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setContentExpressParams(UniAdsProto$ContentExpressParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 15;
        params_ = value;
        return this;
    }

    public boolean hasPushNotificationParams() {
        return paramsCase_ == 16;
    }

    public UniAdsProto$PushNotificationParams getPushNotificationParams() {
        if (paramsCase_ == 16) {
            return (UniAdsProto$PushNotificationParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setPushNotificationParams(UniAdsProto$PushNotificationParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 16;
        params_ = value;
        return this;
    }

    public boolean hasRtbParams() {
        return paramsCase_ == 17;
    }

    /**
     * The cast holds because both places that set case 17, the setter and mergeFrom, store an
     * RTBPlacementParams.
     */
    public UniAdsProto$RTBPlacementParams getRtbParams() {
        if (paramsCase_ == 17) {
            return (UniAdsProto$RTBPlacementParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsPlacement setRtbParams(UniAdsProto$RTBPlacementParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 17;
        params_ = value;
        return this;
    }

    public UniAdsProto$BasePlacement base;

    public UniAdsProto$AdsPlacement() {
        clear();
    }

    public UniAdsProto$AdsPlacement clear() {
        base = null;
        // Resets the slot as well as base, so a cleared placement reports case 0.
        clearParams();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // At most one of these eight checks is true, so at most one parameter message is written.
        // It goes before base even though base has the lower field number; protobuf parsers accept
        // fields in any order.
        if (paramsCase_ == 10) {
            output.writeMessage(10, (UniAdsProto$SplashParams) params_);
        }
        if (paramsCase_ == 11) {
            output.writeMessage(11, (UniAdsProto$RewardParams) params_);
        }
        if (paramsCase_ == 12) {
            output.writeMessage(12, (UniAdsProto$FullScreenVideoParams) params_);
        }
        if (paramsCase_ == 13) {
            output.writeMessage(13, (UniAdsProto$NativeExpressParams) params_);
        }
        if (paramsCase_ == 14) {
            output.writeMessage(14, (UniAdsProto$BannerExpressParams) params_);
        }
        if (paramsCase_ == 15) {
            output.writeMessage(15, (UniAdsProto$ContentExpressParams) params_);
        }
        if (paramsCase_ == 16) {
            output.writeMessage(16, (UniAdsProto$PushNotificationParams) params_);
        }
        if (paramsCase_ == 17) {
            output.writeMessage(17, (UniAdsProto$RTBPlacementParams) params_);
        }
        if (base != null) {
            output.writeMessage(1, base);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Uses the same case checks and order as writeTo, so the computed size matches the bytes
        // written and the length prefix the page writes is correct.
        int size = super.computeSerializedSize();
        if (paramsCase_ == 10) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, (UniAdsProto$SplashParams) params_);
        }
        if (paramsCase_ == 11) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, (UniAdsProto$RewardParams) params_);
        }
        if (paramsCase_ == 12) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, (UniAdsProto$FullScreenVideoParams) params_);
        }
        if (paramsCase_ == 13) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, (UniAdsProto$NativeExpressParams) params_);
        }
        if (paramsCase_ == 14) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, (UniAdsProto$BannerExpressParams) params_);
        }
        if (paramsCase_ == 15) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, (UniAdsProto$ContentExpressParams) params_);
        }
        if (paramsCase_ == 16) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, (UniAdsProto$PushNotificationParams) params_);
        }
        if (paramsCase_ == 17) {
            size += CodedOutputByteBufferNano.computeMessageSize(17, (UniAdsProto$RTBPlacementParams) params_);
        }
        if (base != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, base);
        }
        return size;
    }

    @Override
    public UniAdsProto$AdsPlacement mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // For fields 10 to 17 with wire type 2, the tag is field << 3 | 2, which runs from 82
            // for field 10 to 138 for field 17.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 82: {
                    // If the slot already holds splash params, the new bytes merge into that
                    // object. Otherwise a fresh object replaces whatever kind was there.
                    if (paramsCase_ != 10) {
                        params_ = new UniAdsProto$SplashParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 10;
                    break;
                }
                case 90: {
                    if (paramsCase_ != 11) {
                        params_ = new UniAdsProto$RewardParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 11;
                    break;
                }
                case 98: {
                    if (paramsCase_ != 12) {
                        params_ = new UniAdsProto$FullScreenVideoParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 12;
                    break;
                }
                case 106: {
                    if (paramsCase_ != 13) {
                        params_ = new UniAdsProto$NativeExpressParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 13;
                    break;
                }
                case 114: {
                    if (paramsCase_ != 14) {
                        params_ = new UniAdsProto$BannerExpressParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 14;
                    break;
                }
                case 122: {
                    if (paramsCase_ != 15) {
                        params_ = new UniAdsProto$ContentExpressParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 15;
                    break;
                }
                // 130 is field 16 (16 << 3 = 128, plus 2). This tag and 138 take two varint bytes,
                // unlike the single-byte tags below 128.
                case 130: {
                    if (paramsCase_ != 16) {
                        params_ = new UniAdsProto$PushNotificationParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 16;
                    break;
                }
                case 138: {
                    if (paramsCase_ != 17) {
                        params_ = new UniAdsProto$RTBPlacementParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 17;
                    break;
                }
                // Tag 10 here is field 1, base, and is not the splash case number 10, whose tag is
                // 82.
                case 10:
                    // A second base entry merges into the first instead of replacing it.
                    if (base == null) {
                        base = new UniAdsProto$BasePlacement();
                    }
                    input.readMessage(base);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the whole array into a fresh placement; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static UniAdsProto$AdsPlacement parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$AdsPlacement(), data);
    }

    public static UniAdsProto$AdsPlacement parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$AdsPlacement().mergeFrom(input);
    }
}
