package core.util.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import luo.app.App;
import luo.gpstracker.R;
import luo.gpstracker.fragment.SetupFragment;

/** The settings' map choice: Google or AMap (the app's map maker), stored and shown on the row. */
public class MapTypeDialog extends DialogFragment {
    private final SetupFragment setupFragment;

    public MapTypeDialog() {
        this.setupFragment = null;
    }

    public MapTypeDialog(SetupFragment setupFragment) {
        this.setupFragment = setupFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.setup_map)
                .setSingleChoiceItems(R.array.setup_map_types, App.instance.getAppData().mapType, (dialog, which) -> {
                    App.instance.getAppData().setMapType(which);
                    SetupFragment target = setupFragment != null ? setupFragment
                            : getParentFragment() instanceof SetupFragment ? (SetupFragment) getParentFragment() : null;
                    if (target != null) {
                        target.updateMapIcon(which);
                    }
                    dismiss();
                })
                .create();
    }
}
