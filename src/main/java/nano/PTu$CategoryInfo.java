/*
 * Holds one category record and converts it to and from the protobuf wire format: writeTo and
 * computeSerializedSize handle the same non-default fields in field order, and mergeFrom reads
 * them back by tag. A field left at 0 or the empty string is not written, so after a round trip it
 * reads back as its default.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). One template category of the template server.
 */
public final class PTu$CategoryInfo extends MessageNano {
    public int id = 0;
    public String name = "";
    public String type = "";

    public PTu$CategoryInfo() {
        // -1 marks the serialized size as not yet computed, so the base class calls
        // computeSerializedSize when the size is first needed.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (id != 0) {
            output.writeInt32(1, id);
        }
        // name and type must not be null; equals on a null field would throw NullPointerException
        // here and in the size pass.
        if (!name.equals("")) {
            output.writeString(2, name);
        }
        if (!type.equals("")) {
            output.writeString(3, type);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each condition here must match the one in writeTo, or the length recorded for this
        // message inside an enclosing one will not fit the bytes written.
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, id);
        }
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, name);
        }
        if (!type.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, type);
        }
        return size;
    }

    @Override
    public PTu$CategoryInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // A tag is the field number shifted left three bits plus the wire type: 8 is field
                // 1 as a varint, and 18 and 26 are fields 2 and 3 as length-delimited strings.
                case 8:
                    id = input.readInt32();
                    break;
                case 18:
                    name = input.readString();
                    break;
                case 26:
                    type = input.readString();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$CategoryInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$CategoryInfo(), data);
    }
}
