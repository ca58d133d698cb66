/*
 * Gives composables the current chart theme. A provided VicoTheme under LocalVicoTheme wins.
 * Otherwise the code picks alternativeTheme or defaultTheme based on
 * ThemeChecks.prefersAlternative.
 */
package app.provider;

import app.state.AppThemeColors;
import app.theme.ThemeChecks;
import app.state.v_2;

public abstract class VicoThemeKt {
    public static final AppThemeColors LocalVicoTheme;

    static {
        // Built with a DefaultProviderFactory of kind 0.
        LocalVicoTheme =
                new AppThemeColors(new DefaultProviderFactory(0));
    }

    public static final VicoTheme currentVicoTheme(v_2 composer) {
        // The f0 call here and r(false) at the end bracket the lookup. Both run on every path, so
        // the return has to stay after r.
        composer.f0(862564104);
        VicoTheme vicoTheme =
                (VicoTheme) composer.k(VicoThemeKt.LocalVicoTheme);
        // A null lookup falls back to one of the two shared presets, so callers never get null.
        if (vicoTheme == null) {
            vicoTheme = ThemeChecks.prefersAlternative(composer)
                    ? VicoTheme.alternativeTheme
                    : VicoTheme.defaultTheme;
        }
        composer.r(false);
        return vicoTheme;
    }
}
