/*
 * Writes an unsigned int as a plain int inside an inline descriptor named kotlin.UInt that wraps
 * IntSerializer. Both directions first go through the inline element call with that descriptor.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.SerialDescriptor;
import app.types.UInt;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class UIntSerializer implements Serializer {
    public static final UIntSerializer INSTANCE = new UIntSerializer();
    public static final InlineDescriptor DESCRIPTOR = DescriptorsKt.inlineDescriptor("kotlin.UInt", IntSerializer.INSTANCE);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return new UInt(decoder.decodeInlineElement(DESCRIPTOR).decodeInt());
    }

    /**
     * The stored data bits are written unchanged, so a data value of -1 goes out as the int -1.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        int value = ((UInt) obj).data;
        encoder.encodeInlineElement(DESCRIPTOR).encodeInt(value);
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
