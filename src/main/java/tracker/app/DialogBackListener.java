/*
 * A view click, such as a button inside a custom dialog, dismisses the dialog it was built with
 * and then finishes the dashboard activity.
 */
package tracker.app;

import android.app.Dialog;
import android.view.View;

import luo.gpstracker.CarDashboardActivity;

/** The car dashboard's back dialog, "back": the dashboard closes. */
public class DialogBackListener implements View.OnClickListener {
    private final CarDashboardActivity activity;
    /**
     * Held here because a View click, unlike a DialogInterface click, does not pass the dialog in.
     */
    private final Dialog dialog;

    public DialogBackListener(CarDashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
