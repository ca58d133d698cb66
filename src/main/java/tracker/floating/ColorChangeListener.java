package tracker.floating;

import android.util.Log;

import com.flask.colorpicker.ColorPickerView;

/** The picker's colour changes are logged; the selection listener stores them. */
public class ColorChangeListener implements ColorPickerView.OnColorChangedListener {
    public static final ColorChangeListener INSTANCE = new ColorChangeListener();

    @Override
    public void onColorChanged(int color) {
        Log.i("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(color));
    }
}
