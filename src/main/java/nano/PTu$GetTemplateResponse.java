package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Answer of /p_tu/get_templates: one page of templates (a current_page, b items, c first_page_url, d from, e next_page_url, f path, g per_page, h prev_page_url, i to).
 */
public final class PTu$GetTemplateResponse extends MessageNano {
    public int a = 0;
    public PTu$TempInfo[] b = new PTu$TempInfo[0];
    public String c = "";
    public int d = 0;
    public String e = "";
    public String f = "";
    public int g = 0;
    public String h = "";
    public int i = 0;

    public PTu$GetTemplateResponse() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (a != 0) {
            output.writeInt32(1, a);
        }
        if (b != null) {
            for (PTu$TempInfo element : b) {
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (!c.equals("")) {
            output.writeString(3, c);
        }
        if (d != 0) {
            output.writeInt32(4, d);
        }
        if (!e.equals("")) {
            output.writeString(5, e);
        }
        if (!f.equals("")) {
            output.writeString(6, f);
        }
        if (g != 0) {
            output.writeInt32(7, g);
        }
        if (!h.equals("")) {
            output.writeString(8, h);
        }
        if (i != 0) {
            output.writeInt32(9, i);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (a != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, a);
        }
        if (b != null) {
            for (PTu$TempInfo element : b) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (!c.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, c);
        }
        if (d != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, d);
        }
        if (!e.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, e);
        }
        if (!f.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(6, f);
        }
        if (g != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, g);
        }
        if (!h.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, h);
        }
        if (i != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, i);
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
                    a = input.readInt32();
                    break;
                case 18: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int i = b == null ? 0 : b.length;
                    PTu$TempInfo[] grown = new PTu$TempInfo[i + count];
                    if (i != 0) {
                        System.arraycopy(b, 0, grown, 0, i);
                    }
                    for (; i < grown.length - 1; i++) {
                        grown[i] = new PTu$TempInfo();
                        input.readMessage(grown[i]);
                        input.readTag();
                    }
                    grown[i] = new PTu$TempInfo();
                    input.readMessage(grown[i]);
                    b = grown;
                    break;
                }
                case 26:
                    c = input.readString();
                    break;
                case 32:
                    d = input.readInt32();
                    break;
                case 42:
                    e = input.readString();
                    break;
                case 50:
                    f = input.readString();
                    break;
                case 56:
                    g = input.readInt32();
                    break;
                case 66:
                    h = input.readString();
                    break;
                case 72:
                    i = input.readInt32();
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
