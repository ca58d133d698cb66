/*
 * Writes an unsigned byte as a plain byte inside an inline descriptor named kotlin.UByte that
 * wraps ByteSerializer. Both directions first go through decodeInlineElement or
 * encodeInlineElement with that descriptor, then make the byte call.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.SerialDescriptor;
import app.types.UByte;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class UByteSerializer implements Serializer {
    public static final UByteSerializer INSTANCE = new UByteSerializer();
    public static final InlineDescriptor DESCRIPTOR = DescriptorsKt.inlineDescriptor("kotlin.UByte", ByteSerializer.INSTANCE);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return new UByte(decoder.decodeInlineElement(DESCRIPTOR).decodeByte());
    }

    /**
     * The stored data bits are written unchanged, so a data value of -1 goes out as the byte -1.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        byte value = ((UByte) obj).data;
        encoder.encodeInlineElement(DESCRIPTOR).encodeByte(value);
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
