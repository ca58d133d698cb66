package tracker.floating;

import com.flask.colorpicker.ColorPickerView;

import luo.floatingwindow.FloatWindowService;
import luo.floatingwindow.SetupFloatSpeedFragment;
import tracker.prefs.FloatPrefs;

/** A colour tapped in the picker: stored, shown on the colour row and on the window at once. */
public class ColorSelectListener implements ColorPickerView.OnColorSelectedListener {
    private final SetupFloatSpeedFragment fragment;

    public ColorSelectListener(SetupFloatSpeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int color) {
        apply(fragment, color);
    }

    static void apply(SetupFloatSpeedFragment fragment, int color) {
        FloatPrefs.setFloatColor(fragment.getContext(), color);
        fragment.colorText.setTextColor(color);
        fragment.colorText.setText(("0x" + Integer.toHexString(color)).toUpperCase());
        FloatWindowService.notifyPreferenceChanged(fragment.getContext());
    }
}
