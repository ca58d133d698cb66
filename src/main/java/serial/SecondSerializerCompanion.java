/*
 * Backs SerialBase.Companion; serializer() returns SerialBaseSerializer.INSTANCE and keeps no
 * state.
 */
package serial;

import app.validation.Serializer;

public final class SecondSerializerCompanion {
    
    public SecondSerializerCompanion() {
        super();
    }
    
    public final Serializer serializer() {
        return SerialBaseSerializer.INSTANCE;
    }
}
