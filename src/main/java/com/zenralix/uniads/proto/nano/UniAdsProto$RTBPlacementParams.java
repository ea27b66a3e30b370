/*
 * Carries one optional nested message, placement of type RTBProto$RTBPlacement, as field 1,
 * converting it to and from protobuf bytes with the nano runtime. A null placement is left out
 * entirely. Parsing creates the nested object only when its tag is seen, so callers must check for
 * null after parseFrom.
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
 * Protocol message RTBPlacementParams of UniAdsProto (nano form).
 */
public final class UniAdsProto$RTBPlacementParams extends MessageNano {
    private static volatile UniAdsProto$RTBPlacementParams[] _emptyArray;

    /**
     * Lazily creates, under the runtime's shared lock, the one zero-length array that is returned
     * to every caller.
     */
    public static UniAdsProto$RTBPlacementParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$RTBPlacementParams[0];
                }
            }
        }
        return _emptyArray;
    }

    public RTBProto$RTBPlacement placement;

    public UniAdsProto$RTBPlacementParams() {
        clear();
    }

    public UniAdsProto$RTBPlacementParams clear() {
        placement = null;
        // -1 marks the cached size as unknown, so it is recomputed.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (placement != null) {
            // The nested message is written with a length prefix; an empty placement still costs
            // two bytes.
            output.writeMessage(1, placement);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors the writeTo condition, so the size matches the written bytes.
        if (placement != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, placement);
        }
        return size;
    }

    @Override
    public UniAdsProto$RTBPlacementParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited (1 << 3 | 2); repeated occurrences merge
                // into one placement.
                case 10:
                    if (placement == null) {
                        placement = new RTBProto$RTBPlacement();
                    }
                    input.readMessage(placement);
                    break;
                default:
                    // Skips any other field without keeping it; a false result stops the loop
                    // early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UniAdsProto$RTBPlacementParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$RTBPlacementParams(), data);
    }

    public static UniAdsProto$RTBPlacementParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$RTBPlacementParams().mergeFrom(input);
    }
}
