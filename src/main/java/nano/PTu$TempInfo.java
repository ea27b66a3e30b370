package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). One template (fields as TemplateApi maps them: a id, b title, c thumbnail, d template, e category, f category_cn, g description, h json, i sort, j created_at, k updated_at, l deleted_at, m extends, p ads_unlock, q thumbnail_url, r thumbnail_origin_url, s template_url, t title_cn, w translations).
 */
public final class PTu$TempInfo extends MessageNano {
    public int a = 0;
    public String b = "";
    public String c = "";
    public String d = "";
    public int e = 0;
    public int f = 0;
    public String g = "";
    public String h = "";
    public int i = 0;
    public String j = "";
    public String k = "";
    public String l = "";
    public PTu$Extends m = null;
    public int p = 0;
    public String q = "";
    public String r = "";
    public String s = "";
    public String t = "";
    public PTu$Translations[] w = new PTu$Translations[0];

    public PTu$TempInfo() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (a != 0) {
            output.writeInt32(1, a);
        }
        if (!b.equals("")) {
            output.writeString(2, b);
        }
        if (!c.equals("")) {
            output.writeString(3, c);
        }
        if (!d.equals("")) {
            output.writeString(4, d);
        }
        if (e != 0) {
            output.writeInt32(5, e);
        }
        if (f != 0) {
            output.writeInt32(6, f);
        }
        if (!g.equals("")) {
            output.writeString(7, g);
        }
        if (!h.equals("")) {
            output.writeString(8, h);
        }
        if (i != 0) {
            output.writeInt32(9, i);
        }
        if (!j.equals("")) {
            output.writeString(10, j);
        }
        if (!k.equals("")) {
            output.writeString(11, k);
        }
        if (!l.equals("")) {
            output.writeString(12, l);
        }
        if (m != null) {
            output.writeMessage(13, m);
        }
        if (p != 0) {
            output.writeInt32(16, p);
        }
        if (!q.equals("")) {
            output.writeString(17, q);
        }
        if (!r.equals("")) {
            output.writeString(18, r);
        }
        if (!s.equals("")) {
            output.writeString(19, s);
        }
        if (!t.equals("")) {
            output.writeString(20, t);
        }
        if (w != null) {
            for (PTu$Translations element : w) {
                if (element != null) {
                    output.writeMessage(23, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (a != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, a);
        }
        if (!b.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, b);
        }
        if (!c.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, c);
        }
        if (!d.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, d);
        }
        if (e != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, e);
        }
        if (f != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, f);
        }
        if (!g.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, g);
        }
        if (!h.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, h);
        }
        if (i != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, i);
        }
        if (!j.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, j);
        }
        if (!k.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, k);
        }
        if (!l.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, l);
        }
        if (m != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, m);
        }
        if (p != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(16, p);
        }
        if (!q.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, q);
        }
        if (!r.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, r);
        }
        if (!s.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(19, s);
        }
        if (!t.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(20, t);
        }
        if (w != null) {
            for (PTu$Translations element : w) {
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(23, element);
                }
            }
        }
        return size;
    }

    @Override
    public PTu$TempInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    a = input.readInt32();
                    break;
                case 18:
                    b = input.readString();
                    break;
                case 26:
                    c = input.readString();
                    break;
                case 34:
                    d = input.readString();
                    break;
                case 40:
                    e = input.readInt32();
                    break;
                case 48:
                    f = input.readInt32();
                    break;
                case 58:
                    g = input.readString();
                    break;
                case 66:
                    h = input.readString();
                    break;
                case 72:
                    i = input.readInt32();
                    break;
                case 82:
                    j = input.readString();
                    break;
                case 90:
                    k = input.readString();
                    break;
                case 98:
                    l = input.readString();
                    break;
                case 106:
                    if (m == null) {
                        m = new PTu$Extends();
                    }
                    input.readMessage(m);
                    break;
                case 128:
                    p = input.readInt32();
                    break;
                case 138:
                    q = input.readString();
                    break;
                case 146:
                    r = input.readString();
                    break;
                case 154:
                    s = input.readString();
                    break;
                case 162:
                    t = input.readString();
                    break;
                case 186: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 186);
                    int i = w == null ? 0 : w.length;
                    PTu$Translations[] grown = new PTu$Translations[i + count];
                    if (i != 0) {
                        System.arraycopy(w, 0, grown, 0, i);
                    }
                    for (; i < grown.length - 1; i++) {
                        grown[i] = new PTu$Translations();
                        input.readMessage(grown[i]);
                        input.readTag();
                    }
                    grown[i] = new PTu$Translations();
                    input.readMessage(grown[i]);
                    w = grown;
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

    public static PTu$TempInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$TempInfo(), data);
    }
}
