/*
 * Holds three string fields, rtbEndpoint, catchAllPriceEndpoint and auctionResultEndpoint, as
 * protobuf fields 1 to 3 in nano form. The empty string is the default: clear sets it, and writeTo
 * and computeSerializedSize leave it out. Parsing keeps it when a field is absent, so an empty
 * value and a missing one cannot be told apart.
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
 * Protocol message RTBProviderParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$RTBProviderParams extends MessageNano {
    private static volatile UniAdsProto$RTBProviderParams[] _emptyArray;

    /**
     * Returns the single shared zero-length array, built once under the runtime's lazy-init lock.
     */
    public static UniAdsProto$RTBProviderParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$RTBProviderParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public String rtbEndpoint;
    public String catchAllPriceEndpoint;
    public String auctionResultEndpoint;

    public UniAdsProto$RTBProviderParams() {
        clear();
    }

    public UniAdsProto$RTBProviderParams clear() {
        // Strings are reset to empty, not null, because writeTo and computeSerializedSize call
        // equals on each of them.
        rtbEndpoint = "";
        catchAllPriceEndpoint = "";
        auctionResultEndpoint = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Example: an rtbEndpoint of "abc" costs five bytes: tag 10, length 3, then the three
        // UTF-8 bytes.
        if (!rtbEndpoint.equals("")) {
            output.writeString(1, rtbEndpoint);
        }
        if (!catchAllPriceEndpoint.equals("")) {
            output.writeString(2, catchAllPriceEndpoint);
        }
        if (!auctionResultEndpoint.equals("")) {
            output.writeString(3, auctionResultEndpoint);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each check must match its writeTo counterpart, or an enclosing length prefix would be
        // wrong.
        if (!rtbEndpoint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, rtbEndpoint);
        }
        if (!catchAllPriceEndpoint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, catchAllPriceEndpoint);
        }
        if (!auctionResultEndpoint.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, auctionResultEndpoint);
        }
        return size;
    }

    @Override
    public UniAdsProto$RTBProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tags 10, 18 and 26 are fields 1, 2 and 3, length-delimited; a later occurrence
                // of a field replaces the earlier string.
                case 10:
                    rtbEndpoint = input.readString();
                    break;
                case 18:
                    catchAllPriceEndpoint = input.readString();
                    break;
                case 26:
                    auctionResultEndpoint = input.readString();
                    break;
                default:
                    // Other fields are skipped and dropped; a false result returns the fields read
                    // so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$RTBProviderParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$RTBProviderParams(), data);
    }

    public static UniAdsProto$RTBProviderParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$RTBProviderParams().mergeFrom(input);
    }
}
