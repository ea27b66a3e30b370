/*
 * Holds one ad network's settings: an int32 provider code (field 1), an app id string (field 2)
 * and at most one of three provider-specific parameter messages (fields 10 to 12) kept in a single
 * slot tagged by paramsCase_. The has/get/set methods read or replace that slot, and clear resets
 * both scalars and the slot. writeTo, computeSerializedSize and mergeFrom move the same fields to
 * and from protobuf wire format, writing the slot before the scalars.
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
 * Parameters of one ad network.
 */
public final class UniAdsProto$AdsProviderParams extends MessageNano {
    private static volatile UniAdsProto$AdsProviderParams[] _emptyArray;

    public static UniAdsProto$AdsProviderParams[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new UniAdsProto$AdsProviderParams[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Field number of the held parameter message, 10, 11 or 12, or 0 when none is held. The
     * getters cast params_ according to this value, so the two fields are updated together.
     */
    private int paramsCase_ = 0;
    private Object params_;

    /**
     * Returns 0 after clear or clearParams; otherwise returns the field number of the kind last
     * set or parsed.
     */
    public int getParamsCase() {
        return paramsCase_;
    }

    public UniAdsProto$AdsProviderParams clearParams() {
        paramsCase_ = 0;
        params_ = null;
        return this;
    }

    public boolean hasKlevinParams() {
        return paramsCase_ == 10;
    }

    /**
     * Returns null unless the slot holds case 10. A null result does not tell an empty slot from
     * another kind; getParamsCase does.
     */
    public UniAdsProto$KlevinProviderParams getKlevinParams() {
        if (paramsCase_ == 10) {
            return (UniAdsProto$KlevinProviderParams) params_;
        }
        return null;
    }

    /**
     * Rejects null, so clearParams is the way to empty the slot. Setting replaces any other kind
     * held; for example, an RTB params object in case 12 is dropped.
     */
    public UniAdsProto$AdsProviderParams setKlevinParams(UniAdsProto$KlevinProviderParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 10;
        params_ = value;
        return this;
    }

    public boolean hasUmeng() {
        return paramsCase_ == 11;
    }

    public UniAdsProto$UMengProviderParams getUmeng() {
        if (paramsCase_ == 11) {
            return (UniAdsProto$UMengProviderParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsProviderParams setUmeng(UniAdsProto$UMengProviderParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 11;
        params_ = value;
        return this;
    }

    public boolean hasRtbProviderParams() {
        return paramsCase_ == 12;
    }

    public UniAdsProto$RTBProviderParams getRtbProviderParams() {
        if (paramsCase_ == 12) {
            return (UniAdsProto$RTBProviderParams) params_;
        }
        return null;
    }

    public UniAdsProto$AdsProviderParams setRtbProviderParams(UniAdsProto$RTBProviderParams value) {
        if (value == null) {
            throw new NullPointerException();
        }
        paramsCase_ = 12;
        params_ = value;
        return this;
    }

    /**
     * Written as int32 and omitted when 0, so 0 and an absent field read back the same.
     */
    public int provider;
    public String appId;

    public UniAdsProto$AdsProviderParams() {
        clear();
    }

    public UniAdsProto$AdsProviderParams clear() {
        provider = 0;
        appId = "";
        clearParams();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (paramsCase_ == 10) {
            output.writeMessage(10, (UniAdsProto$KlevinProviderParams) params_);
        }
        if (paramsCase_ == 11) {
            output.writeMessage(11, (UniAdsProto$UMengProviderParams) params_);
        }
        if (paramsCase_ == 12) {
            output.writeMessage(12, (UniAdsProto$RTBProviderParams) params_);
        }
        // The scalars are written after the slot even though their field numbers are lower; wire
        // order does not affect parsing.
        if (provider != 0) {
            output.writeInt32(1, provider);
        }
        if (!appId.equals("")) {
            output.writeString(2, appId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must apply the same conditions as writeTo, because the result becomes this message's
        // length prefix when it is nested, as in the configuration's field 4 list.
        int size = super.computeSerializedSize();
        if (paramsCase_ == 10) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, (UniAdsProto$KlevinProviderParams) params_);
        }
        if (paramsCase_ == 11) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, (UniAdsProto$UMengProviderParams) params_);
        }
        if (paramsCase_ == 12) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, (UniAdsProto$RTBProviderParams) params_);
        }
        if (provider != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, provider);
        }
        if (!appId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, appId);
        }
        return size;
    }

    @Override
    public UniAdsProto$AdsProviderParams mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 82: {
                    // A repeated field-10 entry merges into the existing object of that kind; any
                    // other kind held is replaced by a new one.
                    if (paramsCase_ != 10) {
                        params_ = new UniAdsProto$KlevinProviderParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 10;
                    break;
                }
                case 90: {
                    if (paramsCase_ != 11) {
                        params_ = new UniAdsProto$UMengProviderParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 11;
                    break;
                }
                case 98: {
                    if (paramsCase_ != 12) {
                        params_ = new UniAdsProto$RTBProviderParams();
                    }
                    input.readMessage((MessageNano) params_);
                    paramsCase_ = 12;
                    break;
                }
                // Tag 8 is field 1 with wire type 0 (varint) and tag 18 is field 2,
                // length-delimited. A later duplicate of either overwrites the earlier value.
                case 8:
                    provider = input.readInt32();
                    break;
                case 18:
                    appId = input.readString();
                    break;
                default:
                    // Skips unrecognised fields so data with extra fields still parses, and stops
                    // at an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Parses the whole array into a fresh, cleared instance; malformed bytes surface as
     * InvalidProtocolBufferNanoException.
     */
    public static UniAdsProto$AdsProviderParams parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UniAdsProto$AdsProviderParams(), data);
    }

    public static UniAdsProto$AdsProviderParams parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new UniAdsProto$AdsProviderParams().mergeFrom(input);
    }
}
