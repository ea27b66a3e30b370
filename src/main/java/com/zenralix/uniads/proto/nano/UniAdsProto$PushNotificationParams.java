/*
 * Wraps one optional nested message, umengParams, as field 1 of a protobuf message in nano form.
 * writeTo, computeSerializedSize and mergeFrom each key off whether the field is null. parseFrom
 * starts from a cleared instance, so a field missing from the input stays null.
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
 * Protocol message PushNotificationParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$PushNotificationParams extends MessageNano {
    private static volatile UniAdsProto$PushNotificationParams[] _emptyArray;

    /**
     * Double-checked lazy init: the volatile field and the shared runtime lock ensure that one
     * zero-length array is built and seen by all threads.
     */
    public static UniAdsProto$PushNotificationParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$PushNotificationParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public UniAdsProto$UMengPushNotificationParams umengParams;

    public UniAdsProto$PushNotificationParams() {
        clear();
    }

    public UniAdsProto$PushNotificationParams clear() {
        umengParams = null;
        // -1 drops any cached serialized size, so the next request recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (umengParams != null) {
            // Written even if umengParams holds only defaults; its length prefix comes from the
            // nested message's own size.
            output.writeMessage(1, umengParams);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (umengParams != null) {
            // Keeps the same null test as writeTo, so the computed size equals the bytes written.
            size += CodedOutputByteBufferNano.computeMessageSize(1, umengParams);
        }
        return size;
    }

    @Override
    public UniAdsProto$PushNotificationParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited; a second occurrence merges into the
                // instance already built.
                case 10:
                    if (umengParams == null) {
                        umengParams = new UniAdsProto$UMengPushNotificationParams();
                    }
                    input.readMessage(umengParams);
                    break;
                default:
                    // Unrecognised tags are skipped; if skipping returns false, the fields read so
                    // far are returned.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$PushNotificationParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$PushNotificationParams(), data);
    }

    public static UniAdsProto$PushNotificationParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$PushNotificationParams().mergeFrom(input);
    }
}
