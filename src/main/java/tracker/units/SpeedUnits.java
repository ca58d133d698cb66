package tracker.units;

import app.activity.SpeedUnit;

/** The label of the other version's speed unit mode (1 km/h, 2 mph, 3 knots: SpeedUnit's value plus one). */
public class SpeedUnits {
    public static String unitLabel(int unitMode) {
        return SpeedUnit.values()[Math.max(0, Math.min(unitMode - 1, 2))].getSymbol();
    }
}
