/*
 * Hand-written protobuf-nano encoders and decoders for the preference store's messages. Each
 * writeTo skips fields that hold their default, and the matching computeSerializedSize must count
 * exactly the same bytes, because a parent writes that size as the length prefix of an embedded
 * message. Each mergeFrom reads fields by wire tag, which is the field number times 8 plus the
 * wire type. Parsing stops at tag 0 (end of input) or at an end-group tag, and other unknown
 * fields are skipped. A PreferenceItem keeps its value as one Object with its field number in
 * valueCase, so setting or parsing any value replaces the previous one.
 */
package com.zenralix.mpsp.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf-nano messages of the multi-process preference store (mpsp). A PreferenceStorage holds
 * items; each item names its page, key and a type code, and the value sits in the one-of field
 * whose number equals the type code: 11 bool, 12 int, 13 long, 14 double, 15 string, 16 bytes,
 * 17 float, 31 TimeInterval, 32 StringArray, 33 IntArray, 34 StringMap.
 */
public final class PreferenceProto {

    private PreferenceProto() {
    }

    /**
     * The whole store: a version and the items of all pages.
     */
    public static final class PreferenceStorage extends MessageNano {
        /**
         * 0 is the default and is never written, so a stored 0 and an absent version read back the
         * same.
         */
        public long version;
        /**
         * Starts as an empty array rather than null; parsing appends to whatever the array already
         * holds.
         */
        public PreferenceItem[] items;

        public PreferenceStorage() {
            version = 0L;
            items = new PreferenceItem[0];
            // -1 means the size has not been computed yet, so it is computed the first time it is
            // needed.
            cachedSize = -1;
        }

        /**
         * A zero-length array gives a store with version 0 and no items; malformed bytes throw.
         */
        public static PreferenceStorage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PreferenceStorage(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (version != 0L) {
                output.writeInt64(1, version);
            }
            if (items != null) {
                for (PreferenceItem item : items) {
                    // Null slots are skipped, so an array with nulls reads back shorter, without
                    // them.
                    if (item != null) {
                        output.writeMessage(2, item);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            // Must count the same fields as writeTo; a mismatch corrupts the length prefix
            // wherever this message is embedded.
            int size = super.computeSerializedSize();
            if (version != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, version);
            }
            if (items != null) {
                for (PreferenceItem item : items) {
                    if (item != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(2, item);
                    }
                }
            }
            return size;
        }

        @Override
        public PreferenceStorage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is field 1 with wire type 0 (varint).
                    case 8:
                        version = input.readInt64();
                        break;
                    // 18 is field 2 with wire type 2 (length-delimited). Items are appended, so
                    // merging two buffers concatenates their item lists.
                    case 18: {
                        // Counts this tag and the run of identical tags right after it, then
                        // rewinds, so the array grows once per run. For example, three items in a
                        // row give count 3.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int i = items == null ? 0 : items.length;
                        PreferenceItem[] newArray = new PreferenceItem[i + count];
                        if (i != 0) {
                            System.arraycopy(items, 0, newArray, 0, i);
                        }
                        // Every element except the last is followed by a tag already known to be
                        // 18, which readTag consumes. The tag after the last element is left for
                        // the outer loop. With no old items and count 3, items 0 and 1 are read
                        // with a tag skip each, and item 2 is read here below.
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new PreferenceItem();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new PreferenceItem();
                        input.readMessage(newArray[i]);
                        items = newArray;
                        break;
                    }
                    default:
                        // Skips the unknown field and returns false at an end-group tag, which
                        // ends this message.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    /**
     * One preference of one page. writable tells whether a stored value may override a
     * configured one (and whether the key may be written at all).
     */
    public static final class PreferenceItem extends MessageNano {
        /**
         * Defaults to "" and is never meant to be null: writeTo and computeSerializedSize call
         * equals on it, and so does prefName.
         */
        public String key;
        public int type;
        /**
         * false is the default and is not written, so only true survives a round trip as a field.
         */
        public boolean writable;
        public String prefName;

        /** Field number of the value held, 0 when none. */
        private int valueCase;
        /**
         * The boxed class must match valueCase: Boolean for 11, Integer 12, Long 13, Double 14,
         * String 15, byte[] 16, Float 17, and the message types for 31–34. Getters and writeTo
         * cast by that rule.
         */
        private Object value;

        public PreferenceItem() {
            key = "";
            type = 0;
            writable = false;
            prefName = "";
            valueCase = 0;
            value = null;
            cachedSize = -1;
        }

        public static PreferenceItem parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new PreferenceItem(), data);
        }

        public int getValueCase() {
            return valueCase;
        }

        private void setValue(int valueCase, Object value) {
            this.valueCase = valueCase;
            this.value = value;
        }

        public boolean hasBoolValue() {
            return valueCase == 11;
        }

        public boolean getBoolValue() {
            // With any other case set, the getter returns the type default. Only hasBoolValue
            // tells an unset value from a stored false.
            return valueCase == 11 ? (Boolean) value : false;
        }

        public PreferenceItem setBoolValue(boolean v) {
            setValue(11, v);
            return this;
        }

        public boolean hasIntValue() {
            return valueCase == 12;
        }

        public int getIntValue() {
            return valueCase == 12 ? (Integer) value : 0;
        }

        public PreferenceItem setIntValue(int v) {
            setValue(12, v);
            return this;
        }

        public boolean hasLongValue() {
            return valueCase == 13;
        }

        public long getLongValue() {
            return valueCase == 13 ? (Long) value : 0L;
        }

        public PreferenceItem setLongValue(long v) {
            setValue(13, v);
            return this;
        }

        public boolean hasDoubleValue() {
            return valueCase == 14;
        }

        public double getDoubleValue() {
            return valueCase == 14 ? (Double) value : 0D;
        }

        public PreferenceItem setDoubleValue(double v) {
            setValue(14, v);
            return this;
        }

        public boolean hasStringValue() {
            return valueCase == 15;
        }

        public String getStringValue() {
            // Scalar getters fall back to proto defaults (false, 0, "", empty bytes), while the
            // message getters below return null.
            return valueCase == 15 ? (String) value : "";
        }

        public PreferenceItem setStringValue(String v) {
            // Null is rejected up front, because writeTo would later cast and write it.
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(15, v);
            return this;
        }

        public boolean hasBytesValue() {
            return valueCase == 16;
        }

        public byte[] getBytesValue() {
            return valueCase == 16 ? (byte[]) value : WireFormatNano.EMPTY_BYTES;
        }

        public PreferenceItem setBytesValue(byte[] v) {
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(16, v);
            return this;
        }

        public boolean hasFloatValue() {
            return valueCase == 17;
        }

        public float getFloatValue() {
            return valueCase == 17 ? (Float) value : 0F;
        }

        public PreferenceItem setFloatValue(float v) {
            setValue(17, v);
            return this;
        }

        public boolean hasTimeIntervalValue() {
            return valueCase == 31;
        }

        /**
         * Null when another case or no case is set, so callers must check before reading the
         * fields.
         */
        public TimeInterval getTimeIntervalValue() {
            return valueCase == 31 ? (TimeInterval) value : null;
        }

        public PreferenceItem setTimeIntervalValue(TimeInterval v) {
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(31, v);
            return this;
        }

        public boolean hasStringArrayValue() {
            return valueCase == 32;
        }

        public StringArray getStringArrayValue() {
            return valueCase == 32 ? (StringArray) value : null;
        }

        public PreferenceItem setStringArrayValue(StringArray v) {
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(32, v);
            return this;
        }

        public boolean hasIntArrayValue() {
            return valueCase == 33;
        }

        public IntArray getIntArrayValue() {
            return valueCase == 33 ? (IntArray) value : null;
        }

        public PreferenceItem setIntArrayValue(IntArray v) {
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(33, v);
            return this;
        }

        public boolean hasStringMapValue() {
            return valueCase == 34;
        }

        public StringMap getStringMapValue() {
            return valueCase == 34 ? (StringMap) value : null;
        }

        public PreferenceItem setStringMapValue(StringMap v) {
            if (v == null) {
                throw new NullPointerException();
            }
            setValue(34, v);
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // An empty key is omitted, like the other default-valued fields below.
            if (!key.equals("")) {
                output.writeString(1, key);
            }
            if (type != 0) {
                output.writeInt32(2, type);
            }
            if (writable) {
                output.writeBool(3, writable);
            }
            if (!prefName.equals("")) {
                output.writeString(4, prefName);
            }
            // At most one value field is written, and none when valueCase is 0. A value equal to
            // its type default, such as int 0, is still written, because presence comes from
            // valueCase and not from the value.
            switch (valueCase) {
                case 11:
                    output.writeBool(11, (Boolean) value);
                    break;
                case 12:
                    output.writeInt32(12, (Integer) value);
                    break;
                case 13:
                    output.writeInt64(13, (Long) value);
                    break;
                case 14:
                    output.writeDouble(14, (Double) value);
                    break;
                case 15:
                    output.writeString(15, (String) value);
                    break;
                case 16:
                    output.writeBytes(16, (byte[]) value);
                    break;
                case 17:
                    output.writeFloat(17, (Float) value);
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    // The four message cases share one path because valueCase equals the field
                    // number.
                    output.writeMessage(valueCase, (MessageNano) value);
                    break;
                default:
                    break;
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!key.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(1, key);
            }
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, type);
            }
            if (writable) {
                size += CodedOutputByteBufferNano.computeBoolSize(3, writable);
            }
            if (!prefName.equals("")) {
                size += CodedOutputByteBufferNano.computeStringSize(4, prefName);
            }
            // Must mirror the switch in writeTo case by case.
            switch (valueCase) {
                case 11:
                    size += CodedOutputByteBufferNano.computeBoolSize(11, (Boolean) value);
                    break;
                case 12:
                    size += CodedOutputByteBufferNano.computeInt32Size(12, (Integer) value);
                    break;
                case 13:
                    size += CodedOutputByteBufferNano.computeInt64Size(13, (Long) value);
                    break;
                case 14:
                    size += CodedOutputByteBufferNano.computeDoubleSize(14, (Double) value);
                    break;
                case 15:
                    size += CodedOutputByteBufferNano.computeStringSize(15, (String) value);
                    break;
                case 16:
                    size += CodedOutputByteBufferNano.computeBytesSize(16, (byte[]) value);
                    break;
                case 17:
                    size += CodedOutputByteBufferNano.computeFloatSize(17, (Float) value);
                    break;
                case 31:
                case 32:
                case 33:
                case 34:
                    size += CodedOutputByteBufferNano.computeMessageSize(valueCase, (MessageNano) value);
                    break;
                default:
                    break;
            }
            return size;
        }

        /**
         * A message value met again while it is already the current case is merged into, as
         * protobuf does; any other value replaces the current one.
         */
        private <T extends MessageNano> T messageFor(int field, T fresh) {
            // For example, two field-32 entries in one buffer, holding "a" and then "b", merge
            // into one StringArray ["a","b"]. A field-31 entry after them starts a fresh
            // TimeInterval and drops the array.
            if (valueCase == field) {
                @SuppressWarnings("unchecked")
                T current = (T) value;
                return current;
            }
            return fresh;
        }

        @Override
        public PreferenceItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10, 16, 24 and 34 are fields 1–4: key, type, writable, prefName.
                    case 10:
                        key = input.readString();
                        break;
                    case 16:
                        type = input.readInt32();
                        break;
                    case 24:
                        writable = input.readBool();
                        break;
                    case 34:
                        prefName = input.readString();
                        break;
                    // 88 is field 11 as a varint. Each scalar case replaces whatever case was set,
                    // so the last value in the stream wins.
                    case 88:
                        setValue(11, input.readBool());
                        break;
                    case 96:
                        setValue(12, input.readInt32());
                        break;
                    case 104:
                        setValue(13, input.readInt64());
                        break;
                    // 113 is field 14 with wire type 1 (fixed 64-bit), as a double is encoded.
                    case 113:
                        setValue(14, input.readDouble());
                        break;
                    case 122:
                        setValue(15, input.readString());
                        break;
                    // 130 is field 16 with wire type 2; bytes are length-delimited.
                    case 130:
                        setValue(16, input.readBytes());
                        break;
                    // 141 is field 17 with wire type 5 (fixed 32-bit), as a float is encoded.
                    case 141:
                        setValue(17, input.readFloat());
                        break;
                    // 250 is field 31 with wire type 2. A fresh instance is allocated even when
                    // messageFor hands back the current one.
                    case 250: {
                        TimeInterval v = messageFor(31, new TimeInterval());
                        input.readMessage(v);
                        // valueCase switches only after the nested read has completed.
                        setValue(31, v);
                        break;
                    }
                    case 258: {
                        StringArray v = messageFor(32, new StringArray());
                        input.readMessage(v);
                        setValue(32, v);
                        break;
                    }
                    case 266: {
                        IntArray v = messageFor(33, new IntArray());
                        input.readMessage(v);
                        setValue(33, v);
                        break;
                    }
                    case 274: {
                        StringMap v = messageFor(34, new StringMap());
                        input.readMessage(v);
                        setValue(34, v);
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

    /**
     * A time interval of a configured item (interval, firstInterval) and the time the stored
     * interval started (startTime), all in milliseconds.
     */
    public static final class TimeInterval extends MessageNano {
        /**
         * The three values are independent fields; this class applies no relation between them.
         */
        public long interval;
        public long firstInterval;
        public long startTime;

        public TimeInterval() {
            interval = 0L;
            firstInterval = 0L;
            startTime = 0L;
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero fields are omitted, so a 0 reads back the same as a missing field.
            if (interval != 0L) {
                output.writeInt64(1, interval);
            }
            if (firstInterval != 0L) {
                output.writeInt64(2, firstInterval);
            }
            if (startTime != 0L) {
                output.writeInt64(3, startTime);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (interval != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(1, interval);
            }
            if (firstInterval != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(2, firstInterval);
            }
            if (startTime != 0L) {
                size += CodedOutputByteBufferNano.computeInt64Size(3, startTime);
            }
            return size;
        }

        @Override
        public TimeInterval mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8, 16 and 24 are fields 1–3, each a varint.
                    case 8:
                        interval = input.readInt64();
                        break;
                    case 16:
                        firstInterval = input.readInt64();
                        break;
                    case 24:
                        startTime = input.readInt64();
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

    /**
     * Repeated string field 1; parsing appends, and order is kept.
     */
    public static final class StringArray extends MessageNano {
        public String[] values;

        public StringArray() {
            values = WireFormatNano.EMPTY_STRING_ARRAY;
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (values != null) {
                for (String v : values) {
                    // Null strings are skipped, matching the count in computeSerializedSize.
                    if (v != null) {
                        output.writeString(1, v);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (values != null) {
                int count = 0;
                int dataSize = 0;
                for (String v : values) {
                    if (v != null) {
                        count++;
                        dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(v);
                    }
                }
                // count adds one tag byte per string, since tag 10 fits in one byte.
                // computeStringSizeNoTag covers the length prefix and the UTF-8 bytes, so ["ab"]
                // gives 1 + (1 + 2) = 4.
                size += dataSize + count;
            }
            return size;
        }

        @Override
        public StringArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10: {
                        // Same run-length growth as the items of PreferenceStorage.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = values == null ? 0 : values.length;
                        String[] newArray = new String[i + count];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readString();
                            input.readTag();
                        }
                        newArray[i] = input.readString();
                        values = newArray;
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

    /**
     * Repeated int field 1. It writes unpacked values but reads both unpacked (tag 8) and packed
     * (tag 10) input.
     */
    public static final class IntArray extends MessageNano {
        public int[] values;

        public IntArray() {
            values = WireFormatNano.EMPTY_INT_ARRAY;
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (values != null) {
                for (int v : values) {
                    // Each value gets its own tag; as int32 varints, negative values take ten
                    // bytes each.
                    output.writeInt32(1, v);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (values != null) {
                for (int v : values) {
                    size += CodedOutputByteBufferNano.computeInt32Size(1, v);
                }
            }
            return size;
        }

        @Override
        public IntArray mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 8 is one unpacked varint. A run of them is read the same way as the string
                    // run above.
                    case 8: {
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                        int i = values == null ? 0 : values.length;
                        int[] newArray = new int[i + count];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = input.readInt32();
                            input.readTag();
                        }
                        newArray[i] = input.readInt32();
                        values = newArray;
                        break;
                    }
                    case 10: {
                        // packed form
                        int limit = input.pushLimit(input.readRawVarint32());
                        // The first pass only counts the varints up to the packed length, then
                        // rewinds to read them into an array sized once. A payload holding three
                        // varints gives count 3.
                        int start = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readInt32();
                            count++;
                        }
                        input.rewindToPosition(start);
                        int i = values == null ? 0 : values.length;
                        int[] newArray = new int[i + count];
                        if (i != 0) {
                            System.arraycopy(values, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length; i++) {
                            newArray[i] = input.readInt32();
                        }
                        values = newArray;
                        // Restores the enclosing message's limit so the outer loop reads on past
                        // the packed block.
                        input.popLimit(limit);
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

    public static final class StringMap extends MessageNano {

        /**
         * One key/value pair. Both parts default to "" and are omitted when empty, so an entry
         * ("","") encodes as zero bytes and reads back the same.
         */
        public static final class ValueEntry extends MessageNano {
            public String key;
            public String value;

            public ValueEntry() {
                key = "";
                value = "";
                cachedSize = -1;
            }

            @Override
            public void writeTo(CodedOutputByteBufferNano output) throws IOException {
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
            public ValueEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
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
                            if (!WireFormatNano.parseUnknownField(input, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }
        }

        /**
         * Entries keep stream order. Duplicate keys are not merged; each one stays as its own
         * entry.
         */
        public ValueEntry[] entries;

        public StringMap() {
            entries = new ValueEntry[0];
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (entries != null) {
                for (ValueEntry entry : entries) {
                    if (entry != null) {
                        output.writeMessage(1, entry);
                    }
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (entries != null) {
                for (ValueEntry entry : entries) {
                    if (entry != null) {
                        size += CodedOutputByteBufferNano.computeMessageSize(1, entry);
                    }
                }
            }
            return size;
        }

        @Override
        public StringMap mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    // 10 is field 1, each entry length-delimited and appended after the existing
                    // entries.
                    case 10: {
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                        int i = entries == null ? 0 : entries.length;
                        ValueEntry[] newArray = new ValueEntry[i + count];
                        if (i != 0) {
                            System.arraycopy(entries, 0, newArray, 0, i);
                        }
                        for (; i < newArray.length - 1; i++) {
                            newArray[i] = new ValueEntry();
                            input.readMessage(newArray[i]);
                            input.readTag();
                        }
                        newArray[i] = new ValueEntry();
                        input.readMessage(newArray[i]);
                        entries = newArray;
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
}
