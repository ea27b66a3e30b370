/*
 * Bundles an optional nested VideoParams message with one boolean and converts them to and from
 * the protocol buffer wire format via the protobuf nano library. The nested message is field 1 and
 * the boolean is field 2; writeTo and computeSerializedSize both skip a null video and a false
 * flag. mergeFrom fills video in place, creating it only when it is still null, and overwrites the
 * flag each time its tag appears.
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
 * Protocol message FullScreenVideoParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$FullScreenVideoParams extends MessageNano {
    private static volatile UniAdsProto$FullScreenVideoParams[] _emptyArray;

    public static UniAdsProto$FullScreenVideoParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$FullScreenVideoParams[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Neither clear nor the constructor creates this object, so code that reads it must handle
     * null.
     */
    public UniAdsProto$VideoParams video;
    public boolean ecpmLevelEnabled;

    public UniAdsProto$FullScreenVideoParams() {
        clear();
    }

    public UniAdsProto$FullScreenVideoParams clear() {
        video = null;
        ecpmLevelEnabled = false;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (video != null) {
            output.writeMessage(1, video);
        }
        if (ecpmLevelEnabled) {
            output.writeBool(2, ecpmLevelEnabled);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // With video holding a nested size of 4 and the flag true, the total is 1 + 1 + 4 for
        // field 1 plus 2 for field 2, or 8 bytes.
        if (video != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, video);
        }
        if (ecpmLevelEnabled) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, ecpmLevelEnabled);
        }
        return size;
    }

    @Override
    public UniAdsProto$FullScreenVideoParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 10 is field 1 length-delimited and 16 is field 2 varint; the fields here are
                // numbered in the opposite order from ExpressParams, where video is field 2.
                case 10:
                    if (video == null) {
                        video = new UniAdsProto$VideoParams();
                    }
                    input.readMessage(video);
                    break;
                case 16:
                    ecpmLevelEnabled = input.readBool();
                    break;
                default:
                    // Unknown tags are skipped; only an end-group tag makes parseUnknownField
                    // return false and end the read early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$FullScreenVideoParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$FullScreenVideoParams(), data);
    }

    public static UniAdsProto$FullScreenVideoParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$FullScreenVideoParams().mergeFrom(input);
    }
}
