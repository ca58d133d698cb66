/*
 * Compose content function that draws MapsSupport.SpeedLabel with the stored size and shape when
 * visible is true, and otherwise only opens and closes a group under the other constant key.
 */
package ui.gesture;

import app.maps2.MapsSupport;
import app.shape.Shape;

public final class IconLabelContent implements uh.e_2 {

    public final float size;
    public final Shape shape;
    public final boolean visible;

    public IconLabelContent(boolean visible, float size, Shape shape) {
        this.visible = visible;
        this.size = size;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        int changed = (Integer) obj2;
        // W receives the low bit of changed and whether its low two bits differ from 2; its result
        // chooses between the group body and the Z call.
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            if (this.visible) {
                composer.f0(1940073745);
                MapsSupport.SpeedLabel(this.size, this.shape, null, composer, 48);
            } else {
                composer.f0(1934751634);
            }
            composer.r(false);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
