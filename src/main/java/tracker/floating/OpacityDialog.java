package tracker.floating;

import android.content.Context;

import luo.gpstracker.R;
import tracker.prefs.FloatPrefs;

/** The floating window's opacity, 0-100 %. */
public class OpacityDialog extends ValueDialog {
    @Override
    protected int title() {
        return R.string.opacity;
    }

    @Override
    protected int min() {
        return 0;
    }

    @Override
    protected int max() {
        return 100;
    }

    @Override
    protected int stored(Context context) {
        return FloatPrefs.getFloatOpacity(context);
    }

    @Override
    protected void store(Context context, int value) {
        FloatPrefs.setFloatOpacity(context, value);
    }
}
