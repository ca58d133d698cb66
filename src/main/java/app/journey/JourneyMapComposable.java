/*
 * Composable restart lambda that calls JourneyMapContent again with the captured modifier, journey
 * summary, track info and settings. Both switch branches make the same call. It receives the
 * composer and an integer, and passes the stored changed flags with bit 0 set through
 * updateChangedFlags.
 */
package app.journey;

import app.flow.SettingsViewModel;
import app.historydetail.TrackInfoData;
import app.modifier.ModifierChain;
import app.state.ComposeFlags;
import app.state.Composer;
import app.types.Unit;
import functions.BinaryFunction;
import luo.gpstracker.db.entity.JourneySummary;

public final class JourneyMapComposable implements BinaryFunction {
    public final int setProgressText;
    public final ModifierChain removePlayer;
    public final JourneySummary initIcons;
    public final TrackInfoData trackInfo;
    public final SettingsViewModel settings;
    public final int changed;

    public JourneyMapComposable(ModifierChain modifierChain, JourneySummary journeySummary, TrackInfoData trackInfoData, SettingsViewModel settingsViewModel, int i, int i2) {
        this.setProgressText = i2;
        this.removePlayer = modifierChain;
        this.initIcons = journeySummary;
        this.trackInfo = trackInfoData;
        this.settings = settingsViewModel;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.setProgressText) {
            case 0:
                ((Integer) obj2).intValue();
                // OR-ing 1 into changed sets bit 0 of the flags for this restart. For example,
                // changed = 6 is passed as updateChangedFlags(7).
                JourneyMapKt.JourneyMapContent(this.removePlayer, this.initIcons, this.trackInfo, this.settings, (Composer) obj, ComposeFlags.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                JourneyMapKt.JourneyMapContent(this.removePlayer, this.initIcons, this.trackInfo, this.settings, (Composer) obj, ComposeFlags.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
