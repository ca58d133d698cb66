package tracker.floating;

import android.content.Context;

import luo.gpstracker.R;
import tracker.prefs.FloatPrefs;

/** The floating window's size, 50-200 % (the overlay settings' range). */
public class SizeDialog extends ValueDialog {
    @Override
    protected int title() {
        return R.string.size;
    }

    @Override
    protected int min() {
        return 50;
    }

    @Override
    protected int max() {
        return 200;
    }

    @Override
    protected int stored(Context context) {
        return Math.round(FloatPrefs.getFloatSize(context) * 100);
    }

    @Override
    protected void store(Context context, int value) {
        FloatPrefs.setFloatSize(context, value);
    }
}
