/*
 * Singleton that moves a Character through the encoder's and decoder's char primitive, described
 * as kotlin.Char of kind CHAR.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.PrimitiveKind;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class CharSerializer implements Serializer {
    public static final CharSerializer INSTANCE = new CharSerializer();
    public static final PrimitiveSerialDescriptor DESCRIPTOR = new PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR);

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        return Character.valueOf(decoder.decodeChar());
    }

    /**
     * Unlike the numeric serializers, this cast requires a Character. A Number such as the Integer
     * 65 throws ClassCastException.
     */
    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        encoder.encodeChar(((Character) obj).charValue());
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
