/*
 * Represents one page of a paged template listing: the page's template entries plus page number,
 * page size, range bounds and links to neighbouring pages. writeTo and computeSerializedSize visit
 * fields 1 to 9 in order with the same skip rules. mergeFrom dispatches on the tag of each field,
 * so the order of fields in the input does not matter.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Answer of /p_tu/get_templates: one page of templates.
 */
public final class PTu$GetTemplateResponse extends MessageNano {
    public int currentPage = 0;
    /**
     * Defaults to an empty array; entries parsed by mergeFrom are appended to it, so reusing an
     * instance accumulates templates from several inputs.
     */
    public PTu$TempInfo[] data = new PTu$TempInfo[0];
    public String firstPageUrl = "";
    public int from = 0;
    public String nextPageUrl = "";
    public String path = "";
    public int perPage = 0;
    public String prevPageUrl = "";
    public int to = 0;

    public PTu$GetTemplateResponse() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (currentPage != 0) {
            output.writeInt32(1, currentPage);
        }
        // Null entries are skipped both here and in the size pass, so a sparse array encodes as if
        // the nulls were absent.
        if (data != null) {
            for (PTu$TempInfo element : data) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        // The string fields must be non-null; a null would throw NullPointerException on equals
        // here and in computeSerializedSize.
        if (!firstPageUrl.equals("")) {
            output.writeString(3, firstPageUrl);
        }
        if (from != 0) {
            output.writeInt32(4, from);
        }
        if (!nextPageUrl.equals("")) {
            output.writeString(5, nextPageUrl);
        }
        if (!path.equals("")) {
            output.writeString(6, path);
        }
        if (perPage != 0) {
            output.writeInt32(7, perPage);
        }
        if (!prevPageUrl.equals("")) {
            output.writeString(8, prevPageUrl);
        }
        if (to != 0) {
            output.writeInt32(9, to);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each branch mirrors one in writeTo; a mismatch would make the computed size disagree
        // with the bytes actually written when this message is nested.
        int size = super.computeSerializedSize();
        if (currentPage != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, currentPage);
        }
        if (data != null) {
            for (PTu$TempInfo element : data) {
                if (element != null) {
                    // computeMessageSize includes the tag, the length varint and the element's own
                    // size, so each template costs its size plus at least two bytes.
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (!firstPageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, firstPageUrl);
        }
        if (from != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, from);
        }
        if (!nextPageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, nextPageUrl);
        }
        if (!path.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, path);
        }
        if (perPage != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, perPage);
        }
        if (!prevPageUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, prevPageUrl);
        }
        if (to != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, to);
        }
        return size;
    }

    @Override
    public PTu$GetTemplateResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    currentPage = input.readInt32();
                    break;
                case 18: {
                    // Tags 8 through 72 step by 8 because each field number is shifted left three
                    // bits; 18 here is field 2, length-delimited.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = data == null ? 0 : data.length;
                    PTu$TempInfo[] grown = new PTu$TempInfo[i + count];
                    if (i != 0) {
                        System.arraycopy(data, 0, grown, 0, i);
                    }
                    // All but the last entry of the run are read here, each followed by readTag to
                    // consume the next tag 18; the last is read below without it, so the outer
                    // loop sees the next different tag.
                    for (; i < grown.length - 1; i++) {
                        grown[i] = new PTu$TempInfo();
                        input.readMessage(grown[i]);
                        input.readTag();
                    }
                    grown[i] = new PTu$TempInfo();
                    input.readMessage(grown[i]);
                    // The grown array is published only after the full run is read; if readMessage
                    // throws, data keeps its earlier contents.
                    data = grown;
                    break;
                }
                case 26:
                    firstPageUrl = input.readString();
                    break;
                case 32:
                    from = input.readInt32();
                    break;
                case 42:
                    nextPageUrl = input.readString();
                    break;
                case 50:
                    path = input.readString();
                    break;
                case 56:
                    perPage = input.readInt32();
                    break;
                case 66:
                    prevPageUrl = input.readString();
                    break;
                case 72:
                    to = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$GetTemplateResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$GetTemplateResponse(), data);
    }
}
