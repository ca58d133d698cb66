package tracker.floating;

import android.app.Dialog;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerDialogBuilder;

import tracker.prefs.FloatPrefs;

/** OK in the colour picker: the picked colour stays stored. */
public class ColorConfirmListener implements ColorPickerDialogBuilder.ColorPickerClickListener {
    public static final ColorConfirmListener INSTANCE = new ColorConfirmListener();

    @Override
    public void onClick(DialogInterface dialog, int selectedColor) {
        FloatPrefs.setFloatColor(((Dialog) dialog).getContext(), selectedColor);
    }
}
