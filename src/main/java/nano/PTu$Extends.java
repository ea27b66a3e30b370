/*
 * Carries two nested width/height messages and a size rate, encoded with the protobuf wire format.
 * writeTo and computeSerializedSize skip null messages and a zero rate under the same conditions.
 * mergeFrom fills a fresh or existing instance by tag, merging into nested messages that already
 * exist instead of replacing them.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Sizes of a template.
 */
public final class PTu$Extends extends MessageNano {
    public PTu$WidthHeight original = null;
    public PTu$WidthHeight thumbnail = null;
    public double sizeRate = 0D;

    public PTu$Extends() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (original != null) {
            output.writeMessage(1, original);
        }
        if (thumbnail != null) {
            output.writeMessage(2, thumbnail);
        }
        // Comparing raw bits rather than using != means -0.0 counts as different from 0.0 and is
        // written, and a NaN is written too.
        if (Double.doubleToLongBits(sizeRate) != Double.doubleToLongBits(0D)) {
            output.writeDouble(3, sizeRate);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (original != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, original);
        }
        if (thumbnail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, thumbnail);
        }
        if (Double.doubleToLongBits(sizeRate) != Double.doubleToLongBits(0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, sizeRate);
        }
        return size;
    }

    @Override
    public PTu$Extends mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // An existing original is reused, so repeated occurrences of field 1, or
                    // calling mergeFrom twice, merge their contents into one object.
                    if (original == null) {
                        original = new PTu$WidthHeight();
                    }
                    input.readMessage(original);
                    break;
                case 18:
                    if (thumbnail == null) {
                        thumbnail = new PTu$WidthHeight();
                    }
                    input.readMessage(thumbnail);
                    break;
                // 25 is field 3 with wire type 1, a fixed 64-bit value, so readDouble consumes
                // exactly eight bytes.
                case 25:
                    sizeRate = input.readDouble();
                    break;
                default:
                    // parseUnknownField skips a field with an unexpected tag; it returns false on
                    // an end-group tag, which ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$Extends parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$Extends(), data);
    }
}
