package tracker.floating;

/** What a value dialog of the floating-speed settings tells its row: the value picked, or cancel. */
public interface ValueDialogListener {
    void onValueSet(String value);

    void onCancel();
}
