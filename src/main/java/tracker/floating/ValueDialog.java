package tracker.floating;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import luo.floatingwindow.FloatWindowService;

/**
 * A floating-speed setting picked on a slider: the row shows the value while it moves; OK stores
 * it and redraws the window with it, cancel leaves the stored one.
 */
public abstract class ValueDialog extends DialogFragment {
    public ValueDialogListener listener;

    protected abstract int title();

    protected abstract int min();

    protected abstract int max();

    protected abstract int stored(Context context);

    protected abstract void store(Context context, int value);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(max() - min());
        seekBar.setProgress(stored(context) - min());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onValueSet(String.valueOf(progress + min()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return new AlertDialog.Builder(context).setTitle(title()).setView(seekBar)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        store(context, seekBar.getProgress() + min());
                        FloatWindowService.notifyPreferenceChanged(context);
                        if (listener != null) {
                            listener.onValueSet(String.valueOf(seekBar.getProgress() + min()));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                }).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel();
        }
    }
}
