// Split out of JourneySummaryLambda.java: its type 1, the settings' slider row (SettingsItems.sliderRow,
// which no file holds), with its constructor. It waits in build/left-out.txt group 4 for that job.

    public final Object invokeType1(Object o, Object o2) {
        // Type 1 reaches this point through the break in the default branch.
        ModifierChain labelText = (ModifierChain) this.route;
        String value = (String) this.context;
        String minDate = (String) this.summary;
        FloatValueRange endTime = (FloatValueRange) this.mapProperties;
        UnaryFunction onValueChange = (UnaryFunction) this.selectionState;
        Composer composer2 = (Composer) o;
        int changed = Coroutines.updateChangedFlags(1);
        SettingsItems.sliderRow(labelText, this.totalCount, value, this.zoom, minDate, endTime, onValueChange, composer2, changed);
        return Unit.INSTANCE;
    }

    /**
     * The last parameter is not stored and the type is always 1. The fields are reused: route
     * holds labelText, context holds value, zoom holds minDate and summary holds maxDate.
     */
    public JourneySummaryLambda(ModifierChain labelText, int labelTextResource, String value, float minDate, String maxDate, FloatValueRange endTime, UnaryFunction onValueChange, int id) {
        this.type = 1;
        this.route = labelText;
        this.totalCount = labelTextResource;
        this.context = value;
        this.zoom = minDate;
        this.summary = maxDate;
        this.mapProperties = endTime;
        this.selectionState = onValueChange;
    }
}
