/*
 * Dismisses the clicked dialog and does nothing else, so the car dashboard activity it was built
 * with stays open.
 */
package tracker.app;

import android.content.DialogInterface;

import luo.gpstracker.CarDashboardActivity;

/** The car dashboard's leave question, cancelled: the dashboard stays. */
public class CancelBackListener implements DialogInterface.OnClickListener {
    private final CarDashboardActivity activity;
    public CancelBackListener(CarDashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button wired to this listener only closes the
        // dialog.
        dialog.dismiss();
    }
}
