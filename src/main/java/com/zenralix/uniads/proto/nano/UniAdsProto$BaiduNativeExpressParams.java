/*
 * Holds four flat settings, three booleans and one int, and converts them to and from the protocol
 * buffer wire format through the protobuf nano library. writeTo and computeSerializedSize visit
 * fields 1 to 4 in the same order, and both skip any field still at its default, so the two must
 * change together. mergeFrom reads tags until the input ends and overwrites only the fields it
 * meets. The constructor calls clear, so every instance starts at defaults with no cached size.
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
 * Protocol message BaiduNativeExpressParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$BaiduNativeExpressParams extends MessageNano {
    /**
     * Zero-length array built on the first call to emptyArray; it is volatile so that a thread
     * which sees it non-null also sees the finished array.
     */
    private static volatile UniAdsProto$BaiduNativeExpressParams[] _emptyArray;

    public static UniAdsProto$BaiduNativeExpressParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$BaiduNativeExpressParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public boolean ecpmLevelEnabled;
    public int downloadAppConfirmPolicy;
    public boolean showActionButton;
    public boolean useDislike;

    public UniAdsProto$BaiduNativeExpressParams() {
        clear();
    }

    public UniAdsProto$BaiduNativeExpressParams clear() {
        ecpmLevelEnabled = false;
        downloadAppConfirmPolicy = 0;
        showActionButton = false;
        useDislike = false;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // rather than reuse a size from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ecpmLevelEnabled) {
            output.writeBool(1, ecpmLevelEnabled);
        }
        // int32 goes out as a varint, and a negative value is sign-extended to ten bytes: -1 costs
        // 11 bytes with its tag, while 3 costs 2.
        if (downloadAppConfirmPolicy != 0) {
            output.writeInt32(2, downloadAppConfirmPolicy);
        }
        if (showActionButton) {
            output.writeBool(3, showActionButton);
        }
        if (useDislike) {
            output.writeBool(4, useDislike);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ecpmLevelEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, ecpmLevelEnabled);
        }
        if (downloadAppConfirmPolicy != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, downloadAppConfirmPolicy);
        }
        if (showActionButton) {
            size += CodedOutputByteBufferNano.computeBoolSize(3, showActionButton);
        }
        if (useDislike) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, useDislike);
        }
        return size;
    }

    @Override
    public UniAdsProto$BaiduNativeExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number times 8 plus the wire type, so 8, 16, 24 and 32 are fields
            // 1 to 4 as varints; 0 is what readTag gives at end of input.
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
                    showActionButton = input.readBool();
                    break;
                case 32:
                    useDislike = input.readBool();
                    break;
                default:
                    // Unknown fields are skipped; parseUnknownField returns false only for an
                    // end-group tag, which stops this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$BaiduNativeExpressParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$BaiduNativeExpressParams(), data);
    }

    public static UniAdsProto$BaiduNativeExpressParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$BaiduNativeExpressParams().mergeFrom(input);
    }
}
