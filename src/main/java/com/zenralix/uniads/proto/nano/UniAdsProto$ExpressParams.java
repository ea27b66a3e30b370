/*
 * Carries an int interval and an optional nested VideoParams message, and moves them to and from
 * the protocol buffer wire format using the protobuf nano library. The int is field 1 as a varint,
 * and the nested message is field 2, length-delimited; each is written only when set. Decoding
 * merges the nested bytes into the existing video object, creating one the first time the field
 * appears.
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
 * Protocol message ExpressParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$ExpressParams extends MessageNano {
    private static volatile UniAdsProto$ExpressParams[] _emptyArray;

    public static UniAdsProto$ExpressParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$ExpressParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public int slideInterval;
    /**
     * Null means absent; it is not written and adds no size.
     */
    public UniAdsProto$VideoParams video;

    public UniAdsProto$ExpressParams() {
        clear();
    }

    public UniAdsProto$ExpressParams clear() {
        slideInterval = 0;
        video = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (slideInterval != 0) {
            output.writeInt32(1, slideInterval);
        }
        if (video != null) {
            output.writeMessage(2, video);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (slideInterval != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, slideInterval);
        }
        if (video != null) {
            // Adds the tag byte, the length prefix and the nested size, so an empty VideoParams
            // still costs 2 bytes.
            size += CodedOutputByteBufferNano.computeMessageSize(2, video);
        }
        return size;
    }

    @Override
    public UniAdsProto$ExpressParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    slideInterval = input.readInt32();
                    break;
                // Tag 18 is field 2 with wire type 2; readMessage reads the length prefix and
                // decodes that many bytes into video.
                case 18:
                    // A second field 2 merges into the same video object, so its set fields
                    // override earlier values and its absent fields leave them in place.
                    if (video == null) {
                        video = new UniAdsProto$VideoParams();
                    }
                    input.readMessage(video);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$ExpressParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$ExpressParams(), data);
    }

    public static UniAdsProto$ExpressParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$ExpressParams().mergeFrom(input);
    }
}
