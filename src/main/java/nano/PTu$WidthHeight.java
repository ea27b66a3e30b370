/*
 * Holds a pixel width and height as a protobuf-nano message with int32 fields 1 and 2. writeTo and
 * computeSerializedSize emit only the non-zero fields and must agree on which ones. mergeFrom
 * reads tags back into the fields, and parseFrom builds a fresh message from a byte array.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). A width and height in pixels.
 */
public final class PTu$WidthHeight extends MessageNano {
    public int width = 0;
    public int height = 0;

    public PTu$WidthHeight() {
        // -1 marks the serialized size as not yet computed, so the library calls
        // computeSerializedSize when it first needs the size.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (width != 0) {
            output.writeInt32(1, width);
        }
        if (height != 0) {
            output.writeInt32(2, height);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, width);
        }
        if (height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, height);
        }
        return size;
    }

    @Override
    public PTu$WidthHeight mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag is the field number shifted left three bits plus the wire type: 8 is field 1
            // as a varint and 16 is field 2. readTag gives 0 at the end of input.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    width = input.readInt32();
                    break;
                case 16:
                    height = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$WidthHeight parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$WidthHeight(), data);
    }
}
