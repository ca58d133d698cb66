/*
 * Compose content function that always calls CommonUtils.AnimatedIconText with the stored visible
 * flag, text, size and shape, plus an empty second string and true. Showing or hiding therefore
 * happens inside that call rather than through a branch here.
 */
package ui.gesture;

import app.shape.Shape;
import app.ui6.CommonUtils;

public final class MessageContent implements uh.e_2 {

    public final Shape shape;
    public final float size;
    public final String text;
    public final boolean visible;

    public MessageContent(boolean visible, String str, float size, Shape shape) {
        this.visible = visible;
        this.text = str;
        this.size = size;
        this.shape = shape;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        int changed = (Integer) obj2;
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            CommonUtils.AnimatedIconText(null, this.visible, this.text, "", true, this.size, this.shape, composer, 27648, 1);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
