/*
 * Abstract serial root with no state; its static Companion hands out
 * SerialBaseSerializer.INSTANCE.
 */
package serial;

public abstract class SerialBase {
    @org.jetbrains.annotations.NotNull()
    public static final SecondSerializerCompanion Companion = new SecondSerializerCompanion();
    
    public SerialBase() {
        super();
    }
}
