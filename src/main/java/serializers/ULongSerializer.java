/*
 * Writes an unsigned long as a plain long inside an inline descriptor named kotlin.ULong that
 * wraps LongSerializer. Both directions first go through the inline element call with that
 * descriptor.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.SerialDescriptor;
import app.types.ULong;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class ULongSerializer implements Serializer {
    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final InlineDescriptor DESCRIPTOR = DescriptorsKt.inlineDescriptor("kotlin.ULong", LongSerializer.INSTANCE);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return new ULong(decoder.decodeInlineElement(DESCRIPTOR).decodeLong());
    }

    /**
     * The stored data bits are written unchanged, so a data value of -1 goes out as the long -1.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        long value = ((ULong) obj).data;
        encoder.encodeInlineElement(DESCRIPTOR).encodeLong(value);
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
