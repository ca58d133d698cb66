/*
 * Computes one of three descriptor-related values for a SerialBuilder on demand, chosen by kind
 * when the provider is constructed.
 */
package serializers;

import app.serialization.descriptors.SerialDescriptor;
import app.types.LazyHolder;
import functions.NullaryFunction;

import java.util.ArrayList;

public final class LazyValueProvider implements NullaryFunction {
    public final int kind;
    public final SerialBuilder builder;

    public LazyValueProvider(SerialBuilder serialBuilder, int i) {
        this.kind = i;
        this.builder = serialBuilder;
    }

    @Override // functions.NullaryFunction
    public final Object invoke() {
        SerialDescriptor[] serialDescriptorArr;
        switch (this.kind) {
            // A null group yields the shared EMPTY_DESCRIPTORS array; otherwise the group's member
            // serializers are returned.
            case 0:
                SerializerGroup serializerGroup = this.builder.group;
                return serializerGroup == null ? DescriptorsKt.EMPTY_DESCRIPTORS : serializerGroup.getMembers();
            case 1:
                // Passes a new empty list when a group exists, and null when it does not.
                return DescriptorsKt.nullableListOf(this.builder.group != null ? new ArrayList(0) : null);
            default:
                // Casts the builder's descriptors field to LazyHolder, takes its value as a
                // descriptor array and builds the result from the builder and that array.
                SerialBuilder builder = this.builder;
                serialDescriptorArr = (SerialDescriptor[]) ((LazyHolder) builder.descriptors).getValue();
                return DescriptorsKt.buildDescriptors(builder, serialDescriptorArr);
        }
    }
}
