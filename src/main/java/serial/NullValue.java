/*
 * SerialLabel exposed as INSTANCE whose displayName, and therefore toString, is the text null;
 * serializer() returns NullValueSerializer.INSTANCE.
 */
package serial;

import app.validation.Serializer;

public final class NullValue extends SerialLabel {
    public static final NullValue INSTANCE = new NullValue();
    
    public NullValue() {
        super();
    }
    
    public final Serializer serializer() {
        return NullValueSerializer.INSTANCE;
    }
    
    @Override
    public final String displayName() {
        return "null";
    }
}
