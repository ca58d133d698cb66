/*
 * List serializer that reports kotlin.collections.ArrayList as its serial name and passes the
 * element descriptor straight to ListSerializerBase.
 */
package serializers;

import app.serialization.descriptors.SerialDescriptor;

public final class ArrayListSerializer extends ListSerializerBase {
    @Override // serializers.ListSerializerBase
    public final String serialName() {
        return "kotlin.collections.ArrayList";
    }

    public ArrayListSerializer(SerialDescriptor descriptor) {
        super(descriptor);
    }
}
