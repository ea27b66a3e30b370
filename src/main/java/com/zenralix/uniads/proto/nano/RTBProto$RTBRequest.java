/*
 * Bundles a request id, an optional Geo, an optional RTBPlacement and two token strings into
 * protobuf fields 1 to 5. Strings at their empty default and null nested messages are left out,
 * and nested messages are written length-prefixed through their own writeTo and
 * computeSerializedSize. mergeFrom creates a nested message the first time its tag appears and
 * merges later occurrences into it, while repeated string fields keep the last value. writeTo
 * emits fields in field-number order.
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
 * Protocol message RTBRequest of RTBProto (nano form).
 */
public final class RTBProto$RTBRequest extends MessageNano {
    private static volatile RTBProto$RTBRequest[] _emptyArray;

    public static RTBProto$RTBRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RTBProto$RTBRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public String requestId;
    /**
     * Null means absent. A non-null Geo is written even when all its own fields are at their
     * defaults, producing an empty length-delimited entry.
     */
    public RTBProto$Geo geo;
    public RTBProto$RTBPlacement rtbPlacement;
    public String gdtToken;
    public String baiduToken;

    public RTBProto$RTBRequest() {
        clear();
    }

    /**
     * The strings are reset to "" rather than null because writeTo and computeSerializedSize call
     * equals on them.
     */
    public RTBProto$RTBRequest clear() {
        requestId = "";
        geo = null;
        rtbPlacement = null;
        gdtToken = "";
        baiduToken = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!requestId.equals("")) {
            output.writeString(1, requestId);
        }
        if (geo != null) {
            output.writeMessage(2, geo);
        }
        if (rtbPlacement != null) {
            output.writeMessage(3, rtbPlacement);
        }
        if (!gdtToken.equals("")) {
            output.writeString(4, gdtToken);
        }
        if (!baiduToken.equals("")) {
            output.writeString(5, baiduToken);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!requestId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, requestId);
        }
        // computeMessageSize covers the tag, the length prefix and the nested message's own
        // serialized size.
        if (geo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, geo);
        }
        if (rtbPlacement != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, rtbPlacement);
        }
        if (!gdtToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, gdtToken);
        }
        if (!baiduToken.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, baiduToken);
        }
        return size;
    }

    @Override
    public RTBProto$RTBRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    requestId = input.readString();
                    break;
                // Tag 18 is field 2, length-delimited. Reusing an existing geo means a second
                // field-2 entry is merged into the first rather than replacing it.
                case 18:
                    if (geo == null) {
                        geo = new RTBProto$Geo();
                    }
                    input.readMessage(geo);
                    break;
                // Tag 26 is field 3 (3 << 3 | 2), merged the same way into rtbPlacement.
                case 26:
                    if (rtbPlacement == null) {
                        rtbPlacement = new RTBProto$RTBPlacement();
                    }
                    input.readMessage(rtbPlacement);
                    break;
                // Tags 34 and 42 are fields 4 and 5, both length-delimited strings.
                case 34:
                    gdtToken = input.readString();
                    break;
                case 42:
                    baiduToken = input.readString();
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
     * Parses the whole array into a fresh instance; malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static RTBProto$RTBRequest parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RTBProto$RTBRequest(), data);
    }

    public static RTBProto$RTBRequest parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RTBProto$RTBRequest().mergeFrom(input);
    }
}
