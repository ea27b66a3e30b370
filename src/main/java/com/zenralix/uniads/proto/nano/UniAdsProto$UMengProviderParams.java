/*
 * Holds two string fields, messageSecret and channel, as protobuf fields 1 and 2 in nano form. The
 * empty string is the default that clear sets and that writeTo and computeSerializedSize omit, so
 * an empty value and a missing one read back the same.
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
 * Protocol message UMengProviderParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$UMengProviderParams extends MessageNano {
    private static volatile UniAdsProto$UMengProviderParams[] _emptyArray;

    /**
     * Returns one zero-length array shared by all callers, created lazily under the runtime's
     * lock.
     */
    public static UniAdsProto$UMengProviderParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$UMengProviderParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public String messageSecret;
    public String channel;

    public UniAdsProto$UMengProviderParams() {
        clear();
    }

    public UniAdsProto$UMengProviderParams clear() {
        // Reset to empty rather than null because the write and size methods call equals on each
        // string.
        messageSecret = "";
        channel = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A non-empty value is written as tag 10, a length varint, then its UTF-8 bytes.
        if (!messageSecret.equals("")) {
            output.writeString(1, messageSecret);
        }
        // Example: a channel of "ab" takes four bytes: tag 18, length 2, then the two characters.
        if (!channel.equals("")) {
            output.writeString(2, channel);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!messageSecret.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, messageSecret);
        }
        // Uses the same conditions as writeTo, so the size agrees with what is written.
        if (!channel.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, channel);
        }
        return size;
    }

    @Override
    public UniAdsProto$UMengProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10 and 18 are fields 1 and 2, length-delimited; a repeated field keeps the
                // last string read.
                case 10:
                    messageSecret = input.readString();
                    break;
                case 18:
                    channel = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; a false result returns the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$UMengProviderParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$UMengProviderParams(), data);
    }

    public static UniAdsProto$UMengProviderParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$UMengProviderParams().mergeFrom(input);
    }
}
