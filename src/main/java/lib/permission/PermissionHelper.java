package lib.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Which of the permissions a screen needs are not granted yet. */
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
}
