/*
 * Compose content function that always shows SettingsRepository.ValueText with the stored flag,
 * value, colour scheme, size and scale. It has no visibility branch or group of its own.
 */
package ui.gesture;

import app.activity.ColorScheme;
import app.data.SettingsRepository;

public final class ScaledLabelContent implements uh.e_2 {

    public final double value;
    public final ColorScheme colorScheme;
    public final float size;
    public final float scale;
    public final boolean enabled;

    public ScaledLabelContent(boolean enabled, double value, ColorScheme colorScheme, float size, float scale) {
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
        if (composer.W(changed & 1, (changed & 3) != 2)) {
            // (int) this.value drops the fraction toward zero, so 12.99 is shown as 12.
            SettingsRepository.ValueText(null, this.enabled, (int) this.value, this.colorScheme, this.size, this.scale, composer, 0, 1);
        } else {
            composer.Z();
        }
        return gh.b0_2.a;
    }
}
