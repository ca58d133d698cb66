/*
 * Exposes one float constant taken from a1.q_2.a when the class initialises.
 */
package app.coroutine4;

public abstract class ElevationDefaults {
    public static final float DefaultElevation = a1.q_2.a;
}
