/*
 * Serializable RandomHolder subclass with no state, built through the marker constructor.
 */
package app.random;

import java.io.Serializable;

public final class SerializedHolder extends RandomHolder implements Serializable {
    public SerializedHolder() {
        super(0);
    }
}
