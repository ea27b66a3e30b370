package policy.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf-nano messages of the key-event ("addiction") report posted by
 * {@code com.jalritec.module_base.utils.ReportKeyEventUtils}. Field names are the short ones its
 * caller uses; each field's meaning is noted at its declaration.
 */
public final class ReportE {

    private ReportE() {
    }

    public static final class AddictionReportRequest extends MessageNano {

        /** One attribution extra: key a, value b. */
        public static final class ExtraEntry extends MessageNano {
            public String a;
            public String b;

            public ExtraEntry() {
                a = "";
                b = "";
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!a.equals("")) {
                    output.writeString(1, a);
                }
                if (!b.equals("")) {
                    output.writeString(2, b);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!a.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, a);
                }
                if (!b.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, b);
                }
                return size;
            }

            @Override
            public ExtraEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            a = input.readString();
                            break;
                        case 18:
                            b = input.readString();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** Ads shown per placement: placement id a, count b. */
        public static final class PlacementIdAdShowCntEntry extends MessageNano {
            public String a;
            public int b;

            public PlacementIdAdShowCntEntry() {
                a = "";
                b = 0;
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!a.equals("")) {
                    output.writeString(1, a);
                }
                if (b != 0) {
                    output.writeInt32(2, b);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!a.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, a);
                }
                if (b != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, b);
                }
                return size;
            }

            @Override
            public PlacementIdAdShowCntEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            a = input.readString();
                            break;
                        case 16:
                            b = input.readInt32();
                            break;
                        default:
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** The key event number ("1" policy agreed, "9" alive 10 minutes after install, ...). */
        public int a;
        /** b..h: the attribution fields, in the order the caller copies them. */
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;
        public String g;
        public String h;
        /** Ads shown. */
        public int j;
        /** Ads clicked. */
        public int k;
        /** Ads shown per placement id. */
        public PlacementIdAdShowCntEntry[] l;
        /** Cached available ads count, JSON. */
        public String m;
        /** Extra ad-show data, JSON. */
        public String n;
        /** Attribution extras. */
        public ExtraEntry[] o;

        public AddictionReportRequest() {
            a = 0;
            b = "";
            c = "";
            d = "";
            e = "";
            f = "";
            g = "";
            h = "";
            j = 0;
            k = 0;
            l = new PlacementIdAdShowCntEntry[0];
            m = "";
            n = "";
            o = new ExtraEntry[0];
            cachedSize = -1;
        }

        private static boolean has(String s) {
            return s != null && !s.equals("");
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (a != 0) {
                output.writeInt32(1, a);
            }
            String[] strings = {b, c, d, e, f, g, h};
            for (int i = 0; i < strings.length; i++) {
                if (has(strings[i])) {
                    output.writeString(2 + i, strings[i]);
                }
            }
            if (j != 0) {
                output.writeInt32(10, j);
            }
            if (k != 0) {
                output.writeInt32(11, k);
            }
            if (l != null) {
                for (PlacementIdAdShowCntEntry entry : l) {
                    if (entry != null) {
                        output.writeMessage(12, entry);
                    }
                }
            }
            if (has(m)) {
                output.writeString(13, m);
            }
            if (has(n)) {
                output.writeString(14, n);
            }
            if (o != null) {
                for (ExtraEntry entry : o) {
                    if (entry != null) {
                        output.writeMessage(15, entry);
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
            String[] strings = {b, c, d, e, f, g, h};
            for (int i = 0; i < strings.length; i++) {
                if (has(strings[i])) {
                    size += CodedOutputByteBufferNano.computeStringSize(2 + i, strings[i]);
                }
            }
            if (j != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, j);
            }
            if (k != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, k);
            }
            if (l != null) {
                for (PlacementIdAdShowCntEntry entry : l) {
                    if (entry != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(12, entry);
                    }
                }
            }
            if (has(m)) {
                size += CodedOutputByteBufferNano.computeStringSize(13, m);
            }
            if (has(n)) {
                size += CodedOutputByteBufferNano.computeStringSize(14, n);
            }
            if (o != null) {
                for (ExtraEntry entry : o) {
                    if (entry != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(15, entry);
                    }
                }
            }
            return size;
        }

        @Override
        public AddictionReportRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 42:
                        e = input.readString();
                        break;
                    case 50:
                        f = input.readString();
                        break;
                    case 58:
                        g = input.readString();
                        break;
                    case 66:
                        h = input.readString();
                        break;
                    case 80:
                        j = input.readInt32();
                        break;
                    case 88:
                        k = input.readInt32();
                        break;
                    case 98: {
                        PlacementIdAdShowCntEntry entry = new PlacementIdAdShowCntEntry();
                        input.readMessage(entry);
                        PlacementIdAdShowCntEntry[] grown = new PlacementIdAdShowCntEntry[l.length + 1];
                        System.arraycopy(l, 0, grown, 0, l.length);
                        grown[l.length] = entry;
                        l = grown;
                        break;
                    }
                    case 106:
                        m = input.readString();
                        break;
                    case 114:
                        n = input.readString();
                        break;
                    case 122: {
                        ExtraEntry entry = new ExtraEntry();
                        input.readMessage(entry);
                        ExtraEntry[] grown = new ExtraEntry[o.length + 1];
                        System.arraycopy(o, 0, grown, 0, o.length);
                        grown[o.length] = entry;
                        o = grown;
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
    }

    /** The server's answer: result code a (0 = accepted), message b. */
    public static final class AddictionReportResponse extends MessageNano {
        public int a;
        public String b;

        public AddictionReportResponse() {
            a = 0;
            b = "";
            cachedSize = -1;
        }

        public static AddictionReportResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AddictionReportResponse(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (a != 0) {
                output.writeInt32(1, a);
            }
            if (!b.equals("")) {
                output.writeString(2, b);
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
            return size;
        }

        @Override
        public AddictionReportResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
