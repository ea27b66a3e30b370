/*
 * Carries a category id and a page number for a template query, encoded as varint fields 1 and 2;
 * a value of 0 is treated as unset and omitted.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Request of /p_tu/get_templates; the page counts from 1.
 */
public final class PTu$GetTemplateRequest extends MessageNano {
    public int categoryId = 0;
    public int page = 0;

    public PTu$GetTemplateRequest() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A 0 in either field is not sent, so reading it back yields 0, the same as a missing
        // field.
        if (categoryId != 0) {
            output.writeInt32(1, categoryId);
        }
        if (page != 0) {
            output.writeInt32(2, page);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (categoryId != 0) {
            // computeInt32Size counts the tag plus the varint: categoryId 5 gives 1 + 1 = 2 bytes,
            // so categoryId 5 with page 1 sizes to 4; a negative value is sign-extended to a
            // 10-byte varint.
            size += CodedOutputByteBufferNano.computeInt32Size(1, categoryId);
        }
        if (page != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, page);
        }
        return size;
    }

    @Override
    public PTu$GetTemplateRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    categoryId = input.readInt32();
                    break;
                // 16 is field 2 as a varint; a repeated occurrence overwrites the earlier value.
                case 16:
                    page = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$GetTemplateRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$GetTemplateRequest(), data);
    }
}
