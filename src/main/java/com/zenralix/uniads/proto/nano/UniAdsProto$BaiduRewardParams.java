/*
 * Carries four reward-ad settings, three booleans and one int, and encodes and decodes them in the
 * protocol buffer wire format via the protobuf nano library. Encoding writes fields 1 to 4 in
 * order and leaves out any that equal false or 0. computeSerializedSize counts bytes under exactly
 * the same conditions, so the output length and the computed size agree. Decoding loops over tags
 * and assigns the field each tag names; a field seen twice keeps its last value.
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
 * Protocol message BaiduRewardParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$BaiduRewardParams extends MessageNano {
    /**
     * Lazily created shared empty array; the volatile read plus the lock in emptyArray keep
     * threads from publishing a half-built value.
     */
    private static volatile UniAdsProto$BaiduRewardParams[] _emptyArray;

    public static UniAdsProto$BaiduRewardParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$BaiduRewardParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean ecpmLevelEnabled;
    public int downloadAppConfirmPolicy;
    public boolean useRewardCountdown;
    public boolean showDialogOnSkip;

    public UniAdsProto$BaiduRewardParams() {
        clear();
    }

    public UniAdsProto$BaiduRewardParams clear() {
        ecpmLevelEnabled = false;
        downloadAppConfirmPolicy = 0;
        useRewardCountdown = false;
        showDialogOnSkip = false;
        // Resetting cachedSize to -1 forces the size to be recomputed, since the field values just
        // changed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ecpmLevelEnabled) {
            output.writeBool(1, ecpmLevelEnabled);
        }
        if (downloadAppConfirmPolicy != 0) {
            output.writeInt32(2, downloadAppConfirmPolicy);
        }
        if (useRewardCountdown) {
            output.writeBool(3, useRewardCountdown);
        }
        if (showDialogOnSkip) {
            output.writeBool(4, showDialogOnSkip);
        }
        // The base class writes nothing further here, so the bytes written are exactly the fields
        // above.
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: with ecpmLevelEnabled and showDialogOnSkip true and the others at default, the
        // size is 2 + 2 = 4 bytes; a message left at defaults sizes to 0.
        if (ecpmLevelEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, ecpmLevelEnabled);
        }
        if (downloadAppConfirmPolicy != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, downloadAppConfirmPolicy);
        }
        if (useRewardCountdown) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, useRewardCountdown);
        }
        if (showDialogOnSkip) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, showDialogOnSkip);
        }
        return size;
    }

    @Override
    public UniAdsProto$BaiduRewardParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags 8, 16, 24 and 32 are fields 1 to 4 with varint wire type; any other tag,
            // including a known field number sent with a different wire type, drops to the default
            // branch.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ecpmLevelEnabled = input.readBool();
                    break;
                case 16:
                    downloadAppConfirmPolicy = input.readInt32();
                    break;
                case 24:
                    useRewardCountdown = input.readBool();
                    break;
                case 32:
                    showDialogOnSkip = input.readBool();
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
     * Decodes a whole byte array into a fresh instance; malformed bytes raise
     * InvalidProtocolBufferNanoException.
     */
    public static UniAdsProto$BaiduRewardParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$BaiduRewardParams(), data);
    }

    public static UniAdsProto$BaiduRewardParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$BaiduRewardParams().mergeFrom(input);
    }
}
