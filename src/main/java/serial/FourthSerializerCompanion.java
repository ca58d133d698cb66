/*
 * Backs SerialLabel.Companion; serializer() returns SerialLabelSerializer.INSTANCE and keeps no
 * state.
 */
package serial;

import app.validation.Serializer;

public final class FourthSerializerCompanion {
    
    public FourthSerializerCompanion() {
        super();
    }
    
    public final Serializer serializer() {
        return SerialLabelSerializer.INSTANCE;
    }
}
