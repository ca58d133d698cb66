/*
 * Base for collection serializers that decode by filling a mutable builder one element at a time,
 * then converting it into the finished collection.
 */
package serializers;

import app.util.compose.CompositeDecoder;
import app.util.compose.Decoder;
import app.validation.Serializer;

import java.util.Iterator;

public abstract class ListLikeSerializer implements Serializer {
    public abstract Object build(Object builder);

    public abstract Object builder();

    public abstract int builderSize(Object builder);

    public abstract int collectionSize(Object collection);

    public abstract Iterator iterator(Object collection);

    public abstract void readElement(CompositeDecoder decoder, int index, Object builder);

    public abstract Object toBuilder(Object collection);

    @Override // app.validation.Serializer
    public Object deserialize(Decoder decoder) {
        return merge(decoder);
    }

    /**
     * Each decoded index is offset by the builder's starting size, so with a size of 2 the indices
     * 0 and 1 are read into positions 2 and 3. Reading stops when decodeElementIndex returns -1,
     * and endStructure runs before build so the structure is closed first.
     */
    public final Object merge(Decoder decoder) {
        Object obj = builder();
        int objBuilderSize = builderSize(obj);
        CompositeDecoder objBeginStructure = decoder.beginStructure(getDescriptor());
        while (true) {
            int objDecodeElementIndex = objBeginStructure.decodeElementIndex(getDescriptor());
            if (objDecodeElementIndex == -1) {
                break;
            }
            readElement(objBeginStructure, objDecodeElementIndex + objBuilderSize, obj);
        }
        objBeginStructure.endStructure(getDescriptor());
        return build(obj);
    }
}
