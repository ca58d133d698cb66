/*
 * Declares read access to colors, an enabled flag, padding and shape.
 */
package app.coroutine4;

public interface Sizing {

    v0.b9_2 getColors();

    boolean isEnabled();

    u.u_2 getPadding();

    u.j getShape();

}
