package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Sizes of a template: a original, b thumbnail, c size rate.
 */
public final class PTu$Extends extends MessageNano {
    public PTu$WidthHeight a = null;
    public PTu$WidthHeight b = null;
    public double c = 0D;

    public PTu$Extends() {
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (a != null) {
            output.writeMessage(1, a);
        }
        if (b != null) {
            output.writeMessage(2, b);
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(0D)) {
            output.writeDouble(3, c);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (a != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, a);
        }
        if (b != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, b);
        }
        if (Double.doubleToLongBits(c) != Double.doubleToLongBits(0D)) {
            size += CodedOutputByteBufferNano.computeDoubleSize(3, c);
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
                    if (a == null) {
                        a = new PTu$WidthHeight();
                    }
                    input.readMessage(a);
                    break;
                case 18:
                    if (b == null) {
                        b = new PTu$WidthHeight();
                    }
                    input.readMessage(b);
                    break;
                case 25:
                    c = input.readDouble();
                    break;
                default:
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
