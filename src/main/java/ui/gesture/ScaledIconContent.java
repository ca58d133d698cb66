/*
 * Compose content function that shows SettingsRepository.ValueText with the stored flag, number,
 * colour scheme, size and scale when visible is true, and otherwise only opens and closes a group
 * under the other key.
 */
package ui.gesture;

import app.activity.ColorScheme;
import app.data.SettingsRepository;

public final class ScaledIconContent implements uh.e_2 {

    public final double value;
    public final ColorScheme colorScheme;
    public final float size;
    public final float scale;
    public final boolean visible;
    public final boolean enabled;

    public ScaledIconContent(boolean visible, boolean enabled, double value, ColorScheme colorScheme, float size, float scale) {
        this.visible = visible;
        this.enabled = enabled;
        this.value = value;
        this.colorScheme = colorScheme;
        this.size = size;
        this.scale = scale;
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        b1.v_2 composer = (b1.v_2) obj;
        int changed = (Integer) obj2;
        // W receives the low bit of changed and whether its low two bits differ from 2; its result
        // chooses between the body and the Z call.
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            if (this.visible) {
                composer.f0(30424289);
                // The cast to int truncates toward zero: 59.9 becomes 59 and -2.7 becomes -2, so
                // fractions never round up on screen.
                SettingsRepository.ValueText(null, this.enabled, (int) this.value, this.colorScheme, this.size, this.scale, composer, 0, 1);
            } else {
                composer.f0(11678651);
            }
            composer.r(false);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
