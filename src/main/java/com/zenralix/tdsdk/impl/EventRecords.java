/*
 * Defines the protobuf-nano message that stores one queued analytics record: an int32 type at
 * field 1 that says how to read the payload, and a bytes payload at field 2. Fields holding their
 * defaults (type 0, empty payload) are left out on write. So a plain event with no payload
 * serializes to zero bytes and parses back to the same record.
 */
package com.zenralix.tdsdk.impl;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Protobuf-nano form of one queued analytics record, as kept in an {@link EventStore} file.
 */
public final class EventRecords {

    /** An event JSON ({@code #type}, {@code #event_name}, {@code properties}...). */
    public static final int TYPE_EVENT = 0;
    /** The distinct (device) id, UTF-8; used only while none is known. */
    public static final int TYPE_DISTINCT_ID = 1;
    /** The account id, UTF-8; empty clears it. */
    public static final int TYPE_ACCOUNT_ID = 2;
    /** The common event properties as one JSON object, replacing the previous ones. */
    public static final int TYPE_COMMON_PROPERTIES = 3;

    private EventRecords() {
    }

    public static final class Record extends MessageNano {
        public int type;
        public byte[] payload;

        public Record() {
            type = TYPE_EVENT;
            payload = WireFormatNano.EMPTY_BYTES;
            // -1 marks the serialized size as not yet computed, so it is worked out on first use.
            cachedSize = -1;
        }

        /**
         * Calls this() first so the defaults and the size marker are set; the payload array is
         * stored as given.
         */
        public Record(int type, byte[] payload) {
            this();
            this.type = type;
            this.payload = payload;
        }

        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new Record(), data);
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // TYPE_EVENT is 0 and is not written; a reader that finds no field 1 keeps the
            // default, so the type still comes back as TYPE_EVENT.
            if (type != 0) {
                output.writeInt32(1, type);
            }
            if (payload != null && payload.length > 0) {
                output.writeBytes(2, payload);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            // Must skip exactly the fields writeTo skips, or the computed size would disagree with
            // the bytes written.
            if (type != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, type);
            }
            if (payload != null && payload.length > 0) {
                size += CodedOutputByteBufferNano.computeBytesSize(2, payload);
            }
            return size;
        }

        @Override
        public Record mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    // readTag returns 0 at the end of the input, which ends a well-formed record.
                    case 0:
                        return this;
                    // A tag is field number << 3 | wire type: 8 is field 1 as a varint (1 << 3 |
                    // 0), and 18 is field 2 as length-delimited bytes (2 << 3 | 2).
                    case 8:
                        type = input.readInt32();
                        break;
                    case 18:
                        payload = input.readBytes();
                        break;
                    default:
                        // Fields with other numbers are skipped, so records that carry extra
                        // fields still parse. parseUnknownField returns false on an end-group tag,
                        // which also ends parsing.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
