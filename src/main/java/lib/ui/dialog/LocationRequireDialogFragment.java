package lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import luo.gpstracker.R;

/** Tells why the app needs the location; its button runs the permission request. */
public class LocationRequireDialogFragment extends DialogFragment {
    private final Runnable request;

    public LocationRequireDialogFragment(Runnable request) {
        this.request = request;
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.location_require)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.run())
                .create();
    }
}
