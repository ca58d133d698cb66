/*
 * Defines two packed colours and a composition local carrying AppColors. Code reads it through
 * currentAppColors.
 */
package app.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;

public abstract class AppColorsKt {

    public static final long dark = ColorKt.Color(4280756007L);
    public static final long light = ColorKt.Color(4286611584L);

    /**
     * staticCompositionLocalOf supplies AppColors built from light whenever no provider sets a
     * value higher in the tree.
     */
    public static final ProvidableCompositionLocal<AppColors> LocalAppColors =
            CompositionLocalKt.staticCompositionLocalOf(() -> new AppColors(light));

    /**
     * Returns whatever AppColors the nearest provider set, or the light default otherwise.
     */
    public static final AppColors currentAppColors(Composer composer) {
        return (AppColors) composer.consume(LocalAppColors);
    }
}
