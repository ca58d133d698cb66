package tracker.app;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;

import luo.gpstracker.CarDashboardActivity;

/** The car dashboard's back dialog, "save": the shown mode is stored for the next start and the dashboard closes. */
public class DialogSaveListener implements View.OnClickListener {
    private final CarDashboardActivity activity;
    private final Dialog dialog;

    public DialogSaveListener(CarDashboardActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("pref_dashboard_mode", activity.dashboardMode).apply();
        dialog.dismiss();
        activity.finish();
    }
}
