/*
 * Serializer that also exposes its member serializers as an array.
 */
package serializers;

import app.validation.Serializer;

public interface SerializerGroup extends Serializer {
    Serializer[] getMembers();
}
