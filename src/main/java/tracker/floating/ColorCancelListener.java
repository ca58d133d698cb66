package tracker.floating;

import android.content.DialogInterface;

import luo.floatingwindow.SetupFloatSpeedFragment;

/** Cancel in the colour picker: the colour stored before it opened comes back. */
public class ColorCancelListener implements DialogInterface.OnClickListener {
    private final SetupFloatSpeedFragment fragment;
    private final int color;

    public ColorCancelListener(SetupFloatSpeedFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ColorSelectListener.apply(fragment, color);
    }
}
