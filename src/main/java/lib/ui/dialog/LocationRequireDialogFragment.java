package lib.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import luo.gpstracker.R;

/**
 * Tells why the app needs the location; its button asks the host, by the fragment result
 * {@link #REQUEST}, to run the permission request.
 */
public class LocationRequireDialogFragment extends DialogFragment {
    public static final String REQUEST = "LocationRequireDialogFragment.request";

    public LocationRequireDialogFragment() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.location_require)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getParentFragmentManager().setFragmentResult(REQUEST, Bundle.EMPTY))
                .create();
    }
}
