/*
 * Singleton for short values, described as kotlin.Short of kind SHORT, using decodeShort and
 * encodeShort.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.PrimitiveKind;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class ShortSerializer implements Serializer {
    public static final ShortSerializer INSTANCE = new ShortSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Short", PrimitiveKind.SHORT);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return Short.valueOf(decoder.decodeShort());
    }

    /**
     * shortValue keeps only the low 16 bits, so an Integer 70000 is written as 4464.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeShort(((Number) obj).shortValue());
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
