/*
 * Holds an ad configuration: a policy group string, an int32 policy version and two repeated
 * sub-message lists (pages and provider parameters), and converts it to and from protobuf wire
 * format. clear restores the defaults, using the shared zero-length arrays so a fresh message
 * holds non-null, empty lists. writeTo and computeSerializedSize apply the same skip rules field
 * by field. The size has to match the bytes written, because the nano runtime uses it as the
 * length prefix whenever this message is nested. mergeFrom appends parsed list entries to the
 * arrays already held instead of replacing them.
 */
package com.zenralix.uniads.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The ad configuration: policy, pages and provider parameters (from page_ads_configuration).
 */
public final class UniAdsProto$AdsConfiguration extends MessageNano {
    /**
     * Lazily created zero-length array shared by every caller of emptyArray. It is volatile so the
     * double check inside the lock publishes it correctly.
     */
    private static volatile UniAdsProto$AdsConfiguration[] _emptyArray;

    public static UniAdsProto$AdsConfiguration[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$AdsConfiguration[0];
                }
            }
        }
        return _emptyArray;
    }

    public String policyGroup;
    public int policyVersion;
    public UniAdsProto$AdsPage[] pages;
    public UniAdsProto$AdsProviderParams[] providerParams;

    public UniAdsProto$AdsConfiguration() {
        clear();
    }

    public UniAdsProto$AdsConfiguration clear() {
        policyGroup = "";
        policyVersion = 0;
        pages = UniAdsProto$AdsPage.emptyArray();
        providerParams = UniAdsProto$AdsProviderParams.emptyArray();
        // -1 marks the cached size as stale, so it is recomputed after the fields are reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Default values are not written, so a parsed message with no field 1 or field 2 reads
        // back the same values clear set.
        if (!policyGroup.equals("")) {
            output.writeString(1, policyGroup);
        }
        if (policyVersion != 0) {
            output.writeInt32(2, policyVersion);
        }
        // Null entries inside the array are skipped, so they are not written and do not come back
        // after a reparse.
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    output.writeMessage(3, pages[i]);
                }
            }
        }
        if (providerParams != null && providerParams.length > 0) {
            for (int i = 0; i < providerParams.length; i++) {
                if (providerParams[i] != null) {
                    output.writeMessage(4, providerParams[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!policyGroup.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, policyGroup);
        }
        if (policyVersion != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, policyVersion);
        }
        // Mirrors writeTo's checks exactly. Any mismatch would make a length prefix disagree with
        // the bytes that follow it.
        if (pages != null && pages.length > 0) {
            for (int i = 0; i < pages.length; i++) {
                if (pages[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, pages[i]);
                }
            }
        }
        if (providerParams != null && providerParams.length > 0) {
            for (int i = 0; i < providerParams.length; i++) {
                if (providerParams[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(4, providerParams[i]);
                }
            }
        }
        return size;
    }

    @Override
    public UniAdsProto$AdsConfiguration mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    policyGroup = input.readString();
                    break;
                case 16:
                    policyVersion = input.readInt32();
                    break;
                case 26: {
                    // Counts how many consecutive field-3 entries start here, the current one
                    // included, without consuming them, so the array grows once per run instead of
                    // once per entry.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    int i = pages == null ? 0 : pages.length;
                    // Existing pages are kept and the new ones appended. For example, with 2 pages
                    // already held and a run of 3 tags, i starts at 2 and newArray has length 5.
                    UniAdsProto$AdsPage[] newArray = new UniAdsProto$AdsPage[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(pages, 0, newArray, 0, i);
                    }
                    // In that example this fills slots 2 and 3, reading the next field-3 tag after
                    // each so the stream sits at the following entry. Slot 4 is read after the
                    // loop without consuming a tag, which leaves the next tag for the outer
                    // readTag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UniAdsProto$AdsPage();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UniAdsProto$AdsPage();
                    input.readMessage(newArray[i]);
                    pages = newArray;
                    break;
                }
                case 34: {
                    // Uses the same run-counting and append scheme as pages, for field 4 (tag 34).
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = providerParams == null ? 0 : providerParams.length;
                    UniAdsProto$AdsProviderParams[] newArray = new UniAdsProto$AdsProviderParams[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(providerParams, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new UniAdsProto$AdsProviderParams();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    newArray[i] = new UniAdsProto$AdsProviderParams();
                    input.readMessage(newArray[i]);
                    providerParams = newArray;
                    break;
                }
                default:
                    // Skips fields this class does not read. An end-group tag makes it return
                    // false and ends the parse.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the whole array into a fresh, cleared configuration; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static UniAdsProto$AdsConfiguration parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$AdsConfiguration(), data);
    }

    public static UniAdsProto$AdsConfiguration parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$AdsConfiguration().mergeFrom(input);
    }
}
