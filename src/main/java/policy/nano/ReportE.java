/*
 * Defines the request and response messages of the key-event report in protobuf-nano form, each a
 * MessageNano with public fields. Every message pairs writeTo with computeSerializedSize, which
 * must emit and count the same fields under the same numbers, because the library sizes buffers
 * and nested length prefixes from the count. Default values (0, empty string, empty array) are
 * skipped on write and restored by the constructors, so an absent field parses back as its
 * default. mergeFrom loops over tags until the end of input, overwriting singular fields and
 * appending repeated ones.
 */
package policy.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf-nano messages of the key-event ("addiction") report posted by
 * {@code com.jalritec.module_base.utils.ReportKeyEventUtils}.
 */
public final class ReportE {

    /**
     * Only a holder for the nested message classes, and it cannot be instantiated from outside.
     */
    private ReportE() {
    }

    /**
     * The report body: an event number, seven attribution strings, two ad counters, and two
     * repeated sub-messages for per-placement counts and extras.
     */
    public static final class AddictionReportRequest extends MessageNano {

        /** One attribution extra. */
        public static final class ExtraEntry extends MessageNano {
            public String key;
            public String value;

            public ExtraEntry() {
                key = "";
                value = "";
                // -1 marks the size as not computed yet, so the library computes it on first use.
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                // Empty strings are the proto3 defaults and are left out, so the reader keeps the
                // constructor's empty value.
                if (!key.equals("")) {
                    output.writeString(1, key);
                }
                if (!value.equals("")) {
                    output.writeString(2, value);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!key.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, key);
                }
                if (!value.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(2, value);
                }
                return size;
            }

            @Override
            public ExtraEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    // 10 is field 1 with wire type 2 (length-delimited), since 1 << 3 | 2 = 10,
                    // and 18 is field 2 the same way.
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            key = input.readString();
                            break;
                        case 18:
                            value = input.readString();
                            break;
                        default:
                            // parseUnknownField skips a field this class does not declare, so
                            // extra fields from a sender are ignored. A false result, which it
                            // gives on an end-group tag, ends parsing with the fields read so far
                            // kept.
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /** Ads shown per placement. */
        public static final class PlacementIdAdShowCntEntry extends MessageNano {
            /**
             * placementId is field 1 and showCnt is field 2, and both follow the same
             * skip-if-default rule as the extras.
             */
            public String placementId;
            public int showCnt;

            public PlacementIdAdShowCntEntry() {
                placementId = "";
                showCnt = 0;
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
                if (!placementId.equals("")) {
                    output.writeString(1, placementId);
                }
                // A count of zero is not written, so a placement with no shows reads back the same
                // as one whose count is absent.
                if (showCnt != 0) {
                    output.writeInt32(2, showCnt);
                }
                super.writeTo(output);
            }

            @Override
            protected int computeSerializedSize() {
                int size = super.computeSerializedSize();
                if (!placementId.equals("")) {
                    size += CodedOutputByteBufferNano.computeStringSize(1, placementId);
                }
                if (showCnt != 0) {
                    size += CodedOutputByteBufferNano.computeInt32Size(2, showCnt);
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
                            placementId = input.readString();
                            break;
                        // 16 is field 2 as a varint (2 << 3 | 0), matching writeInt32(2, ...).
                        case 16:
                            showCnt = input.readInt32();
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
        public int event;
        /**
         * Fields 2 to 8 in declaration order, from mediaSource to installTime. writeTo and
         * computeSerializedSize number these fields by their position in a local array.
         */
        public String mediaSource;
        public String campaign;
        public String channel;
        public String adGroup;
        public String creative;
        public String clickTime;
        public String installTime;
        /** Ads shown. */
        public int adShowCnt;
        /** Ads clicked. */
        public int adClickCnt;
        /** Ads shown per placement id. */
        public PlacementIdAdShowCntEntry[] placementAdShowCnts;
        /** Cached available ads count, JSON. */
        public String cacheAvailableAdsCntJson;
        /** Extra ad-show data, JSON. */
        public String adShowExtJson;
        /** Attribution extras. */
        public ExtraEntry[] extras;

        public AddictionReportRequest() {
            event = 0;
            mediaSource = "";
            campaign = "";
            channel = "";
            adGroup = "";
            creative = "";
            clickTime = "";
            installTime = "";
            adShowCnt = 0;
            adClickCnt = 0;
            // Repeated fields start as empty arrays because mergeFrom appends by reading their
            // length. writeTo and computeSerializedSize also accept null and then write nothing
            // for those fields.
            placementAdShowCnts = new PlacementIdAdShowCntEntry[0];
            cacheAvailableAdsCntJson = "";
            adShowExtJson = "";
            extras = new ExtraEntry[0];
            cachedSize = -1;
        }

        /**
         * True for a non-null, non-empty string. The request's string fields go through this
         * check, so a field set to null is skipped on write just like an empty one.
         */
        private static boolean has(String s) {
            return s != null && !s.equals("");
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Event 0 is the default and is not sent, so a request with event 0 reads back the
            // same as one with no event.
            if (event != 0) {
                output.writeInt32(1, event);
            }
            // Array position plus 2 gives the field number: index 0 (mediaSource) is field 2,
            // index 4 (creative) is field 6 and index 6 (installTime) is field 8. These match the
            // mergeFrom tags 18 to 66, since field << 3 | 2 gives, for example, 6 << 3 | 2 = 50.
            String[] strings = {mediaSource, campaign, channel, adGroup, creative, clickTime, installTime};
            for (int i = 0; i < strings.length; i++) {
                if (has(strings[i])) {
                    output.writeString(2 + i, strings[i]);
                }
            }
            if (adShowCnt != 0) {
                output.writeInt32(10, adShowCnt);
            }
            if (adClickCnt != 0) {
                output.writeInt32(11, adClickCnt);
            }
            // Each non-null entry is written as its own length-delimited field 12, one after
            // another in array order, and null slots are skipped.
            if (placementAdShowCnts != null) {
                for (PlacementIdAdShowCntEntry entry : placementAdShowCnts) {
                    if (entry != null) {
                        output.writeMessage(12, entry);
                    }
                }
            }
            if (has(cacheAvailableAdsCntJson)) {
                output.writeString(13, cacheAvailableAdsCntJson);
            }
            if (has(adShowExtJson)) {
                output.writeString(14, adShowExtJson);
            }
            // Extras follow the same repeated layout under field 15.
            if (extras != null) {
                for (ExtraEntry entry : extras) {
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
            if (event != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, event);
            }
            // This array must list the strings in the same order as writeTo, or the size would
            // count different field numbers than the ones written. computeStringSize covers the
            // tag, the length prefix and the UTF-8 bytes.
            String[] strings = {mediaSource, campaign, channel, adGroup, creative, clickTime, installTime};
            for (int i = 0; i < strings.length; i++) {
                if (has(strings[i])) {
                    size += CodedOutputByteBufferNano.computeStringSize(2 + i, strings[i]);
                }
            }
            if (adShowCnt != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(10, adShowCnt);
            }
            if (adClickCnt != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(11, adClickCnt);
            }
            if (placementAdShowCnts != null) {
                for (PlacementIdAdShowCntEntry entry : placementAdShowCnts) {
                    if (entry != null) {
                        // computeMessageSize adds the tag and length prefix to the entry's own
                        // size, and getting that size also caches it in the entry for the later
                        // write. The entry must therefore not change between sizing and writing.
                        size += CodedOutputByteBufferNano.computeMessageSize(12, entry);
                    }
                }
            }
            if (has(cacheAvailableAdsCntJson)) {
                size += CodedOutputByteBufferNano.computeStringSize(13, cacheAvailableAdsCntJson);
            }
            if (has(adShowExtJson)) {
                size += CodedOutputByteBufferNano.computeStringSize(14, adShowExtJson);
            }
            if (extras != null) {
                for (ExtraEntry entry : extras) {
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
                // Each case is field << 3 | wire type: 8 is event (1 << 3 | 0), 80 and 88 are the
                // counters at fields 10 and 11, and 106 and 114 are the JSON strings at fields 13
                // and 14.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        event = input.readInt32();
                        break;
                    case 18:
                        mediaSource = input.readString();
                        break;
                    case 26:
                        campaign = input.readString();
                        break;
                    case 34:
                        channel = input.readString();
                        break;
                    case 42:
                        adGroup = input.readString();
                        break;
                    case 50:
                        creative = input.readString();
                        break;
                    case 58:
                        clickTime = input.readString();
                        break;
                    case 66:
                        installTime = input.readString();
                        break;
                    case 80:
                        adShowCnt = input.readInt32();
                        break;
                    case 88:
                        adClickCnt = input.readInt32();
                        break;
                    // Field 12 arrives once per entry (12 << 3 | 2 = 98). The entry is parsed from
                    // its length-delimited bytes and appended to a copy one slot longer, so
                    // entries keep their wire order and earlier ones, including those from a
                    // previous merge, stay.
                    case 98: {
                        PlacementIdAdShowCntEntry entry = new PlacementIdAdShowCntEntry();
                        input.readMessage(entry);
                        PlacementIdAdShowCntEntry[] grown = new PlacementIdAdShowCntEntry[placementAdShowCnts.length + 1];
                        System.arraycopy(placementAdShowCnts, 0, grown, 0, placementAdShowCnts.length);
                        grown[placementAdShowCnts.length] = entry;
                        placementAdShowCnts = grown;
                        break;
                    }
                    case 106:
                        cacheAvailableAdsCntJson = input.readString();
                        break;
                    case 114:
                        adShowExtJson = input.readString();
                        break;
                    // Extras at field 15 (15 << 3 | 2 = 122) grow the same way. A key repeated on
                    // the wire yields two entries, because nothing deduplicates them.
                    case 122: {
                        ExtraEntry entry = new ExtraEntry();
                        input.readMessage(entry);
                        ExtraEntry[] grown = new ExtraEntry[extras.length + 1];
                        System.arraycopy(extras, 0, grown, 0, extras.length);
                        grown[extras.length] = entry;
                        extras = grown;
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

    /** The server's answer: result code (0 = accepted) and message. */
    public static final class AddictionReportResponse extends MessageNano {
        public int code;
        public String message;

        /**
         * A response with code 0 and an empty message serializes to zero bytes, and parseFrom of
         * an empty array gives back exactly these defaults.
         */
        public AddictionReportResponse() {
            code = 0;
            message = "";
            cachedSize = -1;
        }

        /**
         * Parses a whole byte array into a new response, and truncated or malformed input raises
         * InvalidProtocolBufferNanoException.
         */
        public static AddictionReportResponse parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new AddictionReportResponse(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (code != 0) {
                output.writeInt32(1, code);
            }
            if (!message.equals("")) {
                output.writeString(2, message);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (code != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, code);
            }
            if (!message.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(2, message);
            }
            return size;
        }

        @Override
        public AddictionReportResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // 8 is code as a varint and 18 is message as a length-delimited field. A code
                // repeated on the wire keeps the last value read.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        code = input.readInt32();
                        break;
                    case 18:
                        message = input.readString();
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
