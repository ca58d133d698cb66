/*
 * serializer() returns FirstSerializer.INSTANCE on each call; the companion holds no state.
 */
package serial;

import app.validation.Serializer;

public final class FirstSerializerCompanion {
    
    public FirstSerializerCompanion() {
        super();
    }
    
    public final Serializer serializer() {
        return FirstSerializer.INSTANCE;
    }
}
