/*
 * Composable body that draws a journey either as a card or as a map panel. switchId picks which.
 * invoke passes the stored modifier, the journey summary, the track info and the settings view
 * model, together with the composer cast to v_2, and always returns Unit.
 */
package app.chart;

import app.dispatch2.JourneyComposables;
import app.flow.SettingsViewModel;
import app.historydetail.TrackInfoData;
import app.journey2.JourneyMapComposables;
import app.state.Coroutines;
import app.types.Unit;
import app.state.v_2;
import functions.BinaryFunction;
import luo.gpstracker.db.entity.JourneySummary;
import ui.modifier.ModifierChain;

public final class JourneyCardContent implements BinaryFunction {
    public final int switchId;
    public final ModifierChain modifier;
    public final JourneySummary summary;
    public final TrackInfoData state;
    /**
     * The settings view model is passed straight through as the fourth argument to whichever
     * composable is chosen.
     */
    public final SettingsViewModel callback;

    public JourneyCardContent(ModifierChain modifierChain, JourneySummary journeySummary, TrackInfoData infoData, SettingsViewModel settingsViewModel, int changed, int switchId) {
        this.switchId = switchId;
        this.modifier = modifierChain;
        this.summary = journeySummary;
        this.state = infoData;
        this.callback = settingsViewModel;
    }

    @Override  // functions.BinaryFunction
    public final Object invoke(Object composer, Object changed) {
        // switchId 0 draws JourneyCard. Every other value, negative ones included, draws
        // JourneyMapPanel, so 1, 2 and -5 all give the map panel.
        switch (this.switchId) {
            case 0: {
                JourneyComposables.JourneyCard(
                        this.modifier,
                        this.summary,
                        this.state,
                        this.callback,
                        ((v_2)composer),
                        Coroutines.changedFlags(7));
                break;
            }
            case 1: {
                JourneyMapComposables.JourneyMapPanel(
                        this.modifier,
                        this.summary,
                        this.state,
                        this.callback,
                        ((v_2)composer),
                        Coroutines.changedFlags(1));
                break;
            }
            default: {
                JourneyMapComposables.JourneyMapPanel(
                        this.modifier,
                        this.summary,
                        this.state,
                        this.callback,
                        ((v_2)composer),
                        Coroutines.changedFlags(1));
            }
        }
        // Reached on every branch. Case 1 exits through break and the default falls out of the
        // switch.
        return Unit.INSTANCE;
    }
}
