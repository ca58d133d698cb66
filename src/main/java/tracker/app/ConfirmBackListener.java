/*
 * Dismisses the clicked dialog, then finishes the car dashboard activity it was built with,
 * whatever button index arrives.
 */
package tracker.app;

import android.content.DialogInterface;

import luo.gpstracker.CarDashboardActivity;

/** The car dashboard's leave question, confirmed: the dashboard closes. */
public class ConfirmBackListener implements DialogInterface.OnClickListener {
    private final CarDashboardActivity activity;
    public ConfirmBackListener(CarDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so the dialog is not left showing on an activity that is finishing.
        dialog.dismiss();
        activity.finish();
    }
}
