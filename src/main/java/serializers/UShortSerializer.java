/*
 * Writes an unsigned short as a plain short inside an inline descriptor named kotlin.UShort that
 * wraps ShortSerializer. Both directions first go through the inline element call with that
 * descriptor.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.SerialDescriptor;
import app.types.UShort;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class UShortSerializer implements Serializer {
    public static final UShortSerializer INSTANCE = new UShortSerializer();
    public static final InlineDescriptor DESCRIPTOR = DescriptorsKt.inlineDescriptor("kotlin.UShort", ShortSerializer.INSTANCE);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return new UShort(decoder.decodeInlineElement(DESCRIPTOR).decodeShort());
    }

    /**
     * The stored data bits are written unchanged, so a data value of -1 goes out as the short -1.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        short value = ((UShort) obj).data;
        encoder.encodeInlineElement(DESCRIPTOR).encodeShort(value);
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
