/*
 * Singleton that reads and writes a single byte through the decoder and encoder, described as
 * kotlin.Byte of kind BYTE.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.PrimitiveKind;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class ByteSerializer implements Serializer {
    public static final ByteSerializer INSTANCE = new ByteSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Byte", PrimitiveKind.BYTE);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return Byte.valueOf(decoder.decodeByte());
    }

    /**
     * Accepts any Number and narrows it with byteValue, so an Integer 300 is written as 44. Null
     * throws NullPointerException.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeByte(((Number) obj).byteValue());
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
