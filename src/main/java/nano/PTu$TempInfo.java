/*
 * Describes one template with its ids, titles, media references, timestamps, a nested size record
 * and a list of per-locale titles, all encoded with the protobuf wire format. writeTo and
 * computeSerializedSize walk the fields in ascending field number, skipping zeros, empty strings,
 * nulls and null array entries under identical conditions. mergeFrom reads them back in any order
 * by tag. Field numbers 14, 15, 21 and 22 are not used, so such fields in the input fall to the
 * unknown-field branch and are skipped.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). One template.
 */
public final class PTu$TempInfo extends MessageNano {
    /**
     * Scalar fields default to 0 and strings to the empty string; these defaults are exactly the
     * values writeTo omits.
     */
    public int id = 0;
    public String title = "";
    public String thumbnail = "";
    public String template = "";
    public int category = 0;
    public int categoryCn = 0;
    public String description = "";
    /**
     * json is carried as an opaque string; nothing here parses it.
     */
    public String json = "";
    public int sort = 0;
    public String createdAt = "";
    public String updatedAt = "";
    public String deletedAt = "";
    /**
     * Null until a field 13 is read or assigned; while null it is left out of the output entirely.
     */
    public PTu$Extends extendsX = null;
    public int adsUnlock = 0;
    public String thumbnailUrl = "";
    public String thumbnailOriginUrl = "";
    public String templateUrl = "";
    public String titleCn = "";
    /**
     * Starts empty and grows by appending during mergeFrom; null is tolerated when writing.
     */
    public PTu$Translations[] translations = new PTu$Translations[0];

    public PTu$TempInfo() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (id != 0) {
            output.writeInt32(1, id);
        }
        // Every string field must be non-null; equals on null would throw NullPointerException
        // here and in the size pass.
        if (!title.equals("")) {
            output.writeString(2, title);
        }
        if (!thumbnail.equals("")) {
            output.writeString(3, thumbnail);
        }
        if (!template.equals("")) {
            output.writeString(4, template);
        }
        if (category != 0) {
            output.writeInt32(5, category);
        }
        if (categoryCn != 0) {
            output.writeInt32(6, categoryCn);
        }
        if (!description.equals("")) {
            output.writeString(7, description);
        }
        if (!json.equals("")) {
            output.writeString(8, json);
        }
        if (sort != 0) {
            output.writeInt32(9, sort);
        }
        if (!createdAt.equals("")) {
            output.writeString(10, createdAt);
        }
        if (!updatedAt.equals("")) {
            output.writeString(11, updatedAt);
        }
        if (!deletedAt.equals("")) {
            output.writeString(12, deletedAt);
        }
        // The nested message is written with a length prefix taken from its own computed size, so
        // its writeTo and computeSerializedSize must agree.
        if (extendsX != null) {
            output.writeMessage(13, extendsX);
        }
        // Field 16 is the first whose tag needs two bytes: 16 shifted left three bits is 128,
        // which no longer fits in one varint byte.
        if (adsUnlock != 0) {
            output.writeInt32(16, adsUnlock);
        }
        if (!thumbnailUrl.equals("")) {
            output.writeString(17, thumbnailUrl);
        }
        if (!thumbnailOriginUrl.equals("")) {
            output.writeString(18, thumbnailOriginUrl);
        }
        if (!templateUrl.equals("")) {
            output.writeString(19, templateUrl);
        }
        if (!titleCn.equals("")) {
            output.writeString(20, titleCn);
        }
        if (translations != null) {
            for (PTu$Translations element : translations) {
                if (element != null) {
                    // Each non-null translation is written as a separate field-23 entry, in array
                    // order.
                    output.writeMessage(23, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, id);
        }
        if (!title.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, title);
        }
        if (!thumbnail.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, thumbnail);
        }
        if (!template.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, template);
        }
        if (category != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, category);
        }
        if (categoryCn != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, categoryCn);
        }
        if (!description.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(7, description);
        }
        if (!json.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(8, json);
        }
        if (sort != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(9, sort);
        }
        if (!createdAt.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, createdAt);
        }
        if (!updatedAt.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, updatedAt);
        }
        if (!deletedAt.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(12, deletedAt);
        }
        // Same condition as writeTo; the sizes of extendsX and of each translation include their
        // own fields recursively.
        if (extendsX != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, extendsX);
        }
        if (adsUnlock != 0) {
            // For adsUnlock 1 this adds 3 bytes: a two-byte tag plus a one-byte varint.
            size += CodedOutputByteBufferNano.computeInt32Size(16, adsUnlock);
        }
        if (!thumbnailUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(17, thumbnailUrl);
        }
        if (!thumbnailOriginUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(18, thumbnailOriginUrl);
        }
        if (!templateUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(19, templateUrl);
        }
        if (!titleCn.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(20, titleCn);
        }
        if (translations != null) {
            for (PTu$Translations element : translations) {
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
            // readTag returns 0 once the input is exhausted, which ends the loop through case 0.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    id = input.readInt32();
                    break;
                case 18:
                    title = input.readString();
                    break;
                case 26:
                    thumbnail = input.readString();
                    break;
                case 34:
                    template = input.readString();
                    break;
                case 40:
                    category = input.readInt32();
                    break;
                case 48:
                    categoryCn = input.readInt32();
                    break;
                case 58:
                    description = input.readString();
                    break;
                case 66:
                    json = input.readString();
                    break;
                case 72:
                    sort = input.readInt32();
                    break;
                case 82:
                    createdAt = input.readString();
                    break;
                case 90:
                    updatedAt = input.readString();
                    break;
                case 98:
                    deletedAt = input.readString();
                    break;
                // 106 is field 13, length-delimited; an existing extendsX is merged into rather
                // than replaced, so later occurrences update it field by field.
                case 106:
                    if (extendsX == null) {
                        extendsX = new PTu$Extends();
                    }
                    input.readMessage(extendsX);
                    break;
                // 128 is field 16 as a varint, matching the two-byte tag written in writeTo.
                case 128:
                    adsUnlock = input.readInt32();
                    break;
                case 138:
                    thumbnailUrl = input.readString();
                    break;
                case 146:
                    thumbnailOriginUrl = input.readString();
                    break;
                case 154:
                    templateUrl = input.readString();
                    break;
                case 162:
                    titleCn = input.readString();
                    break;
                // 186 is field 23, length-delimited; consecutive entries with this tag are counted
                // first so the array is reallocated once per run.
                case 186: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(input, 186);
                    int i = translations == null ? 0 : translations.length;
                    PTu$Translations[] grown = new PTu$Translations[i + count];
                    if (i != 0) {
                        System.arraycopy(translations, 0, grown, 0, i);
                    }
                    // The loop reads all but the last entry of the run and consumes the next tag
                    // 186 after each; for 1 existing and 2 new entries, grown has length 3, index
                    // 1 is read here and index 2 below.
                    for (; i < grown.length - 1; i++) {
                        grown[i] = new PTu$Translations();
                        input.readMessage(grown[i]);
                        input.readTag();
                    }
                    grown[i] = new PTu$Translations();
                    input.readMessage(grown[i]);
                    // translations is replaced only after every entry of the run has parsed.
                    translations = grown;
                    break;
                }
                default:
                    // Unknown tags, including those of the unused field numbers, are skipped;
                    // false means an end-group tag, which stops parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$TempInfo parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a new instance; malformed input raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new PTu$TempInfo(), data);
    }
}
