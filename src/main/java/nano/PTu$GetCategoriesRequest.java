/*
 * An empty request message: it writes and sizes nothing beyond what the base class contributes,
 * and on parse it skips every field it meets until the input ends.
 */
package nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Template server message (protobuf-nano, package p_tu). Request of /p_tu/get_categories (no fields).
 */
public final class PTu$GetCategoriesRequest extends MessageNano {

    public PTu$GetCategoriesRequest() {
        // -1 forces the first size request to call computeSerializedSize, whose result here comes
        // from the base class alone.
        cachedSize = -1;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return size;
    }

    @Override
    public PTu$GetCategoriesRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields in the input are skipped rather than rejected, so extra data
                    // does not make parsing fail.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static PTu$GetCategoriesRequest parseFrom(byte[] data) throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PTu$GetCategoriesRequest(), data);
    }
}
