/*
 * serializer() returns ThirdSerializer.INSTANCE on each call; the companion holds no state.
 */
package serial;

import app.validation.Serializer;

public final class ThirdSerializerCompanion {
    
    public ThirdSerializerCompanion() {
        super();
    }
    
    public final Serializer serializer() {
        return ThirdSerializer.INSTANCE;
    }
}
