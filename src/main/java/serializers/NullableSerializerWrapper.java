/*
 * Holds one serializer only so that it can be listed as a group member. Every Serializer operation
 * on the wrapper itself throws IllegalStateException with the message unsupported.
 */
package serializers;

import app.serialization.Encoder;
import app.serialization.descriptors.SerialDescriptor;
import app.util.compose.Decoder;
import app.validation.Serializer;

public final class NullableSerializerWrapper implements SerializerGroup {
    public final Serializer serializer;

    public NullableSerializerWrapper(Serializer serializer) {
        this.serializer = serializer;
    }

    /**
     * Builds a fresh one-element array on every call, so changes a caller makes to the array do
     * not reach the wrapper.
     */
    @Override // serializers.SerializerGroup
    public final Serializer[] getMembers() {
        return new Serializer[]{this.serializer};
    }

    @Override // app.validation.Serializer
    public final Object deserialize(Decoder decoder) {
        throw new IllegalStateException("unsupported");
    }

    @Override // app.validation.Serializer
    public final void serialize(Encoder encoder, Object obj) {
        throw new IllegalStateException("unsupported");
    }

    @Override // app.validation.Serializer
    public final SerialDescriptor getDescriptor() {
        throw new IllegalStateException("unsupported");
    }
}
