package lib.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Which of the permissions a screen needs are not granted yet; once one is refused, a dialog that
 * offers the app's settings (and, where asked, help).
 */
public class PermissionHelper {
    /** The answers to a permission explanation dialog. */
    public interface Callback {
        void onPositiveClick();

        void onCancel();

        void onNeutralClick();

        void onNegativeClick();
    }

    public final Activity context;
    /** The explanation dialog while one shows. */
    public Dialog dialog;

    public PermissionHelper(Activity context) {
        this.context = context;
    }

    public String[] getDeniedPermissions(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /** The refused permission's dialog: Settings, Cancel and, with help, Help; its answers go to the callback. */
    public void showPermissionDialog(Activity activity, boolean withHelp, int iconId, boolean cancelable, Callback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setIcon(iconId)
                .setMessage(luo.gpstracker.R.string.permission_refused)
                .setCancelable(cancelable)
                .setOnCancelListener(d -> callback.onCancel())
                .setPositiveButton(luo.gpstracker.R.string.settings, (d, w) -> callback.onPositiveClick())
                .setNegativeButton(luo.gpstracker.R.string.cancel, (d, w) -> callback.onNegativeClick());
        if (withHelp) {
            builder.setNeutralButton(luo.gpstracker.R.string.help, (d, w) -> callback.onNeutralClick());
        }
        dialog = builder.show();
    }

    /** The app's page in the system settings, where its permissions are granted. */
    public void openSettings() {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
    }
}
