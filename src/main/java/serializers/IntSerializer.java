/*
 * Singleton that maps an int through decodeInt and encodeInt, described as kotlin.Int of kind INT.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.PrimitiveKind;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class IntSerializer implements Serializer {
    public static final IntSerializer INSTANCE = new IntSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return Integer.valueOf(decoder.decodeInt());
    }

    /**
     * intValue keeps only the low 32 bits of a Long, so 4294967301 (2^32 plus 5) is written as 5.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeInt(((Number) obj).intValue());
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
