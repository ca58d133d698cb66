/*
 * Composable restart lambda shared by three call sites and chosen by setProgressText. Value 0
 * restarts MapPreview and 1 restarts RouteMapSection, both with two LatLng values. Any other value
 * restarts BaseLayoutContainer with layout params and a draw style. Every branch passes the
 * captured modifier, the two objects, the boolean and the stored flags with bit 0 set.
 */
package app.journey;

import app.graphics2.DrawStyle;
import app.layout.params.DialLayoutParams;
import app.modifier.ModifierChain;
import app.routemap.RouteMapSectionKt;
import app.state.ComposeFlags;
import app.state.Composer;
import app.types.Unit;
import app.ui.common.ComposeHelpers;

import com.google.android.gms.maps.model.LatLng;

import functions.BinaryFunction;

public final class LatLngPairComposable implements BinaryFunction {
    public final int setProgressText;
    public final ModifierChain removePlayer;

    /**
     * The changed flags from the original call, reused with bit 0 set on each restart.
     */
    public final int initIcons;
    /**
     * first and second are typed Object because their casts depend on the branch. A mismatched
     * type throws ClassCastException only when invoke runs.
     */
    public final Object first;
    public final boolean enabled;
    public final Object second;

    public LatLngPairComposable(ModifierChain modifierChain, Object obj, Object obj2, boolean z, int i, int i2) {
        this.setProgressText = i2;
        this.removePlayer = modifierChain;
        this.first = obj;
        this.second = obj2;
        this.enabled = z;
        this.initIcons = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.setProgressText) {
            case 0:
                ((Integer) obj2).intValue();
                MapPreviewKt.MapPreview(this.removePlayer, (LatLng) this.first, (LatLng) this.second, this.enabled, (Composer) obj, ComposeFlags.updateChangedFlags(this.initIcons | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) obj2).intValue();
                RouteMapSectionKt.RouteMapSection(this.removePlayer, (LatLng) this.first, (LatLng) this.second, this.enabled, (Composer) obj, ComposeFlags.updateChangedFlags(this.initIcons | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                ComposeHelpers.BaseLayoutContainer(this.removePlayer, (DialLayoutParams) this.first, (DrawStyle) this.second, this.enabled, (Composer) obj, ComposeFlags.updateChangedFlags(this.initIcons | 1));
                return Unit.INSTANCE;
        }
    }
}
