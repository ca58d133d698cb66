/*
 * Builds an AlertDialog with the app name and its version, reporting OK taps as onPositive and
 * cancels as onNegative to the listener. create does not store what it builds, so the caller must
 * assign the result to dialog before calling show.
 */
package core.about;

import android.app.AlertDialog;
import android.content.Context;

import luo.gpstracker.R;

/** The settings' About dialog: the app's name and version, with OK. */
public class AboutDialog {
    public interface Listener {
        void onPositive();
        void onNegative();
    }

    private final Context context;
    public AlertDialog dialog;
    public Listener listener;

    public AboutDialog(Context context) {
        this.context = context;
    }

    public AlertDialog create() {
        // If the package lookup fails, the message shows an empty version instead of throwing.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        // The listener field is read only when a button or cancel fires, so it can be set after
        // create.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(context.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, (d, w) -> { if (listener != null) listener.onPositive(); })
                .setOnCancelListener(d -> { if (listener != null) listener.onNegative(); })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
