package app.playback.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import app.state.MutableStateHolder;
import app.types.Unit;
import app.ui6.CommonUtils;

import functions.NullaryFunction;

import luo.gpstracker.R;

import media.legacy.MediaUiState;

/**
 * Kind 0 opens the app named by currentPackage; any other kind writes the formatted current time
 * into state. So state holds a MediaUiState for kind 0 and a String otherwise.
 */
public final class LaunchOrClock implements NullaryFunction {
    public final int kind;
    public final Context context;
    public final MutableStateHolder state;

    public LaunchOrClock(Context context, MutableStateHolder state, int kind) {
        this.kind = kind;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PackageManager packageManager = this.context.getPackageManager();
                MutableStateHolder uiState = this.state;
                Intent launchIntent = packageManager.getLaunchIntentForPackage(((MediaUiState) uiState.getValue()).currentPackage);
                String message;
                if (launchIntent != null) {
                    // FLAG_ACTIVITY_NEW_TASK, required when starting an activity from a context
                    // that is not an Activity.
                    launchIntent.addFlags(268435456);
                    this.context.startActivity(launchIntent);
                } else {
                    Context context = this.context;
                    message = context.getString(R.string.unable_open_app, ((MediaUiState) uiState.getValue()).currentPackage);
                    Toast.makeText(context, message, 0).show();
                }

                return Unit.INSTANCE;
            default:
                final String time = CommonUtils.formatDateTime(System.currentTimeMillis(), 3, true, this.context);
                this.state.setValue(time);
                return Unit.INSTANCE;
        }
    }
}
