/*
 * Holds one locale-specific title for a template, linked by templateId, as four wire-format
 * fields: two varints and two strings. writeTo and computeSerializedSize skip defaults under
 * matching conditions. mergeFrom overwrites a field each time its tag appears, so the last
 * occurrence wins.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). A translated template title.
 */
public final class PTu$Translations extends MessageNano {
    public int id = 0;
    public int templateId = 0;
    public String locale = "";
    public String title = "";

    public PTu$Translations() {
        // -1 marks the serialized size as not yet computed.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (id != 0) {
            output.writeInt32(1, id);
        }
        if (templateId != 0) {
            output.writeInt32(2, templateId);
        }
        // locale and title must be non-null; equals on null would throw NullPointerException.
        if (!locale.equals("")) {
            output.writeString(3, locale);
        }
        if (!title.equals("")) {
            output.writeString(4, title);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0) {
            // For id 300 this adds 3 bytes: one tag byte and a two-byte varint, since 300 exceeds
            // 127.
            size += CodedOutputByteBufferNano.computeInt32Size(1, id);
        }
        if (templateId != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, templateId);
        }
        if (!locale.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, locale);
        }
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, title);
        }
        return size;
    }

    @Override
    public PTu$Translations mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    id = input.readInt32();
                    break;
                // 16 is field 2 as a varint, and 26 and 34 are fields 3 and 4 as length-delimited
                // strings.
                case 16:
                    templateId = input.readInt32();
                    break;
                case 26:
                    locale = input.readString();
                    break;
                case 34:
                    title = input.readString();
                    break;
                default:
                    // Unknown fields are skipped; false is returned for an end-group tag, which
                    // ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$Translations parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Builds a new instance from a complete byte array; malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new PTu$Translations(), data);
    }
}
