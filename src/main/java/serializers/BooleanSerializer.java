/*
 * Singleton that maps a Boolean to the encoder's boolean primitive and back, under a descriptor
 * named kotlin.Boolean of kind BOOLEAN.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.PrimitiveKind;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class BooleanSerializer implements Serializer {
    public static final BooleanSerializer INSTANCE = new BooleanSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return Boolean.valueOf(decoder.decodeBoolean());
    }

    /**
     * Casts the value to Boolean, so any other type throws ClassCastException and null throws
     * NullPointerException on unboxing.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeBoolean(((Boolean) obj).booleanValue());
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
