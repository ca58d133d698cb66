/*
 * Abstract SerialBase subtype whose toString returns the non-null displayName each subclass
 * supplies; its own Companion, hiding SerialBase's, yields SerialLabelSerializer.
 */
package serial;

public abstract class SerialLabel extends SerialBase {
    @org.jetbrains.annotations.NotNull()
    public static final FourthSerializerCompanion Companion = new FourthSerializerCompanion();
    
    public SerialLabel() {
        super();
    }
    
    @Override
    public String toString() {
        return displayName();
    }
    
    @org.jetbrains.annotations.NotNull()
    public abstract String displayName();
}
