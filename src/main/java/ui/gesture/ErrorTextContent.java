package ui.gesture;

import app.shape.Shape;
import app.ui5.ComposeHelpers;

/**
 * Shows the weather info when visible or expanded is true. It is hidden only when both are false.
 */
public final class ErrorTextContent implements uh.e_2 {

    public final Shape shape;
    public final float size;
    public final boolean visible;
    public final boolean expanded;

    public ErrorTextContent(boolean visible, boolean expanded, float size, Shape shape) {
        this.visible = visible;
        this.expanded = expanded;
        this.size = size;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        int changed = (Integer) obj2;
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            if (this.visible || this.expanded) {
                composer.f0(1838204834);
                ComposeHelpers.WeatherInfo(null, this.size, false, this.shape, null, null, null, composer, 0, 117);
            } else {
                // The hidden branch still calls f0, with a different constant, before the shared
                // r(false).
                composer.f0(1830491879);
            }
            composer.r(false);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
