/*
 * Holds the list of categories returned for a category query and maps it to repeated field 1 of
 * the wire format. writeTo and computeSerializedSize walk the array in order and skip null
 * entries. mergeFrom appends parsed entries after any already present.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Answer of /p_tu/get_categories: the categories.
 */
public final class PTu$GetCategoriesResponse extends MessageNano {
    /**
     * Starts as an empty array, not null, so callers can iterate without a check; null is still
     * tolerated when writing.
     */
    public PTu$CategoryInfo[] categories = new PTu$CategoryInfo[0];

    public PTu$GetCategoriesResponse() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (categories != null) {
            for (PTu$CategoryInfo element : categories) {
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (categories != null) {
            for (PTu$CategoryInfo element : categories) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public PTu$GetCategoriesResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10: {
                    // Counts this and the immediately following occurrences of tag 10 without
                    // consuming them, so the array is grown once per run.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = categories == null ? 0 : categories.length;
                    PTu$CategoryInfo[] grown = new PTu$CategoryInfo[i + count];
                    if (i != 0) {
                        System.arraycopy(categories, 0, grown, 0, i);
                    }
                    // Each element but the last is followed by readTag, which consumes the next
                    // tag 10 counted above; the last is not, so the outer loop reads whatever tag
                    // comes next. Example: 2 existing entries and 3 consecutive tags give length
                    // 5, copy 2, read indexes 2 and 3 here and index 4 below.
                    for (; i < grown.length - 1; i++) {
                        grown[i] = new PTu$CategoryInfo();
                        input.readMessage(grown[i]);
                        input.readTag();
                    }
                    grown[i] = new PTu$CategoryInfo();
                    input.readMessage(grown[i]);
                    categories = grown;
                    break;
                }
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$GetCategoriesResponse parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$GetCategoriesResponse(), data);
    }
}
