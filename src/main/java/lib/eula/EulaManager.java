/*
 * Shows the licence dialog and stores acceptance in the private "eula" preferences, which
 * isAccepted reads back. Set cancelable before show(), which reads it when the dialog is built;
 * listener is read only when a button is pressed.
 */
package lib.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import luo.gpstracker.R;

/** The licence agreement: shown until the user accepts it; the acceptance is stored. */
public class EulaManager {
    public interface Listener {
        void onAccepted();

        void onDeclined();
    }

    private static final String PREFS = "eula";
    private static final String ACCEPTED = "accepted";

    private final Activity activity;
    public boolean cancelable = true;
    public Listener listener;

    public EulaManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isAccepted() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(ACCEPTED, false);
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.eula_title)
                .setMessage(R.string.eula_text)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.eula_accept, (dialog, which) -> {
                    // The flag is saved before the listener runs, so isAccepted already returns
                    // true inside onAccepted.
                    activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(ACCEPTED, true).apply();
                    if (listener != null) listener.onAccepted();
                })
                .setNegativeButton(R.string.eula_decline, (dialog, which) -> {
                    // Declining stores nothing, so isAccepted stays false; cancelling with Back
                    // calls neither listener method.
                    if (listener != null) listener.onDeclined();
                })
                .show();
    }
}
