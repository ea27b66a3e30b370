/*
 * Hand-written protobuf-nano messages for paging the news list: a request carrying page and
 * pageSize, and a response carrying a total count and an array of items with a title and url. Each
 * message writes only its non-default fields. computeSerializedSize must count exactly the fields
 * that writeTo writes. mergeFrom reads tags until the end of input, sets or appends the fields it
 * knows and skips the others.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * News server messages (protobuf-nano): a page of the news list.
 */
public final class News {
    private News() {
    }

    public static final class GetNewsListRequest extends MessageNano {
        public int page;
        public int pageSize;

        public GetNewsListRequest() {
            // A cachedSize of -1 marks the size as not yet computed, and MessageNano fills it from
            // computeSerializedSize.
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Zero is the default, so it is left out, and a reader that finds no field 1 gets 0.
            if (page != 0) {
                output.writeInt32(1, page);
            }
            if (pageSize != 0) {
                output.writeInt32(2, pageSize);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (page != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, page);
            }
            if (pageSize != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(2, pageSize);
            }
            return size;
        }

        @Override
        public GetNewsListRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // A tag is the field number shifted left by 3, OR'd with the wire type. 8 is field
                // 1 as a varint and 16 is field 2 as a varint. A tag of 0 means the input has
                // ended.
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        page = input.readInt32();
                        break;
                    case 16:
                        pageSize = input.readInt32();
                        break;
                    default:
                        // Unknown fields are skipped. A false return, given for an end-group tag,
                        // ends the merge.
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }

    public static final class GetNewsListResponse extends MessageNano {
        public int totalCount;
        public newsObj[] newsList = newsObj.emptyArray();

        public GetNewsListResponse() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            if (totalCount != 0) {
                output.writeInt32(1, totalCount);
            }
            // Null slots are skipped here and when the size is computed, so the two stay equal.
            for (newsObj item : newsList) {
                if (item != null) {
                    output.writeMessage(2, item);
                }
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (totalCount != 0) {
                size += CodedOutputByteBufferNano.computeInt32Size(1, totalCount);
            }
            for (newsObj item : newsList) {
                if (item != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, item);
                }
            }
            return size;
        }

        @Override
        public GetNewsListResponse mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        totalCount = input.readInt32();
                        break;
                    case 18: {
                        // Counts how many tag-18 entries follow in a row, starting with the one
                        // whose tag was just read, then rewinds the input to that first entry.
                        // With three items in a row and an empty list, count is 3 and grown has
                        // length 3.
                        int count = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        newsObj[] grown = new newsObj[newsList.length + count];
                        System.arraycopy(newsList, 0, grown, 0, newsList.length);
                        // Every item but the last is followed by readTag, which consumes the next
                        // tag 18. The last item is read on its own, so the loop's next readTag
                        // sees whatever tag follows the run.
                        for (int i = newsList.length; i < grown.length - 1; i++) {
                            grown[i] = new newsObj();
                            input.readMessage(grown[i]);
                            input.readTag();
                        }
                        grown[grown.length - 1] = new newsObj();
                        input.readMessage(grown[grown.length - 1]);
                        // New items are appended after any existing ones, so merging twice keeps
                        // the earlier items.
                        newsList = grown;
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
     * One news item.
     */
    public static final class newsObj extends MessageNano {
        /**
         * One shared zero-length array, created on first use with a double check under the
         * library's lock. The field is volatile so that other threads see the finished array.
         */
        private static volatile newsObj[] empty;

        public String title = "";
        public String url = "";

        public static newsObj[] emptyArray() {
            if (empty == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (empty == null) {
                        empty = new newsObj[0];
                    }
                }
            }
            return empty;
        }

        public newsObj() {
            cachedSize = -1;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output) throws IOException {
            // Empty strings are not written, and a decoded message without the field keeps "".
            if (!title.isEmpty()) {
                output.writeString(1, title);
            }
            if (!url.isEmpty()) {
                output.writeString(2, url);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!title.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(1, title);
            }
            if (!url.isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(2, url);
            }
            return size;
        }

        @Override
        public newsObj mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                // 10 is field 1 and 18 is field 2, both length-delimited (wire type 2), as strings
                // are.
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        title = input.readString();
                        break;
                    case 18:
                        url = input.readString();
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
