/*
 * Two click handlers share one class, chosen by kind. Kind 0 opens the app whose package is named
 * in the current MediaUiState, or shows a toast if the app cannot be launched. Any other kind
 * formats the current time and writes it into the state. For that kind the state must be a
 * MutableState holding a String.
 */
package app.playback.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.ui6.CommonUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import luo.gpstracker.R;

import media.legacy.MediaUiState;

public final class LaunchOrClock implements Function0<Object> {
    public final int kind;
    public final Context context;
    public final State state;

    public LaunchOrClock(Context context, State state, int kind) {
        this.kind = kind;
        this.context = context;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                PackageManager packageManager = this.context.getPackageManager();
                State uiState = this.state;
                // The package name is read from the state each time the handler runs, so it
                // follows the latest value rather than the one present when the handler was built.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(((MediaUiState) uiState.getValue()).getCurrentPackage());
                String message;
                if (launchIntent != null) {
                    launchIntent.addFlags(268435456);
                    this.context.startActivity(launchIntent);
                } else {
                    Context context = this.context;
                    message = context.getString(R.string.unable_open_app, ((MediaUiState) uiState.getValue()).getCurrentPackage());
                    Toast.makeText(context, message, 0).show();
                }

                return Unit.INSTANCE;
            default:
                // The time comes from System.currentTimeMillis at click time. The cast below
                // throws if the state is not mutable.
                final String time = CommonUtils.formatDateTime(System.currentTimeMillis(), 3, true, this.context);
                ((MutableState) this.state).setValue(time);
                return Unit.INSTANCE;
        }
    }
}
