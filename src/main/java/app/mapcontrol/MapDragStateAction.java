/*
 * Performs one fixed operation on a shared state holder, picked once by kind. Most kinds write
 * true or false, several switch a MapFollowMode around a drag and log it, and the rest read the
 * holder and return what it contains. Kinds that write return Unit.INSTANCE. Kinds that read cast
 * the stored value and fail with ClassCastException if the holder holds another type.
 */
package app.mapcontrol;

import errors.NoWhenBranchException;

import android.util.Log;

import app.activity.MapFollowMode;
import app.state.MutableStateHolder;

import app.types.Unit;

import checks.NullChecks;

import compose.ContentScope;

import ui.state.CallbackHolder;
import ui.state.ProvidedValue;

import functions.NullaryFunction;
import functions.UnaryFunction;

/**
 * Parameterless lambda that reads or updates the captured state; {@code kind} selects the action.
 */
public final class MapDragStateAction implements NullaryFunction {

    /**
     * Each kind that reads expects its own value type here: a UnaryFunction for 6, a parameterless
     * function for 11, a Boolean for 18, and a ContentScope for 20, 21 and 27.
     */
    public final MutableStateHolder holder;

    /**
     * Any value outside 0 to 28, negatives included, falls to the default branch and writes true.
     */
    public final int kind;

    public MapDragStateAction(MutableStateHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 1:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 2:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 3:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 4:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 5:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 6:
                // Kind 6 leaves the state unchanged and wraps the stored function in a new
                // CallbackHolder on every call.
                return new CallbackHolder((UnaryFunction) holder.getValue());
            case 7:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 8:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 9:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 10:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 11:
                // Kind 11 runs the stored function and returns its result, which must be a
                // ProvidedValue or the cast throws.
                return (ProvidedValue) ((NullaryFunction) holder.getValue()).invoke();
            case 12:
                // Kinds 12, 13 and 16 set the follow mode to NONE first, then log the drag-start
                // message under tag MapDrag.
                holder.setValue(MapFollowMode.NONE);
                Log.d("MapDrag", "用户拖动开始");
                return Unit.INSTANCE;
            case 13:
                holder.setValue(MapFollowMode.NONE);
                Log.d("MapDrag", "用户拖动开始");
                return Unit.INSTANCE;
            case 14:
                // Kind 14 logs the drag end first and then sets FOLLOW_WITH_HEADING, whatever mode
                // was active before the drag.
                Log.d("MapDrag", "用户拖动结束");
                holder.setValue(MapFollowMode.FOLLOW_WITH_HEADING);
                return Unit.INSTANCE;
            case 15:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 16:
                holder.setValue(MapFollowMode.NONE);
                Log.d("MapDrag", "用户拖动开始");
                return Unit.INSTANCE;
            case 17:
                holder.setValue(true);
                Log.d("GoogleMap", "Map loaded successfully");
                return Unit.INSTANCE;
            case 18:
                // A null stored value comes back as null, not false.
                return (Boolean) holder.getValue();
            case 19:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 20: {
                // Kinds 20, 21 and 27 never return null: a null scope is reported through
                // NullChecks.report and then NoWhenBranchException is thrown.
                ContentScope scope = (ContentScope) holder.getValue();
                if (scope != null) {
                    return scope;
                }
                NullChecks.report("Required value was null.");
                throw new NoWhenBranchException();
            }
            case 21: {
                ContentScope scope = (ContentScope) holder.getValue();
                if (scope != null) {
                    return scope;
                }
                NullChecks.report("Required value was null.");
                throw new NoWhenBranchException();
            }
            case 22:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 23:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 24:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 25:
                holder.setValue(true);
                return Unit.INSTANCE;
            case 26:
                holder.setValue(false);
                return Unit.INSTANCE;
            case 27: {
                ContentScope scope = (ContentScope) holder.getValue();
                if (scope != null) {
                    return scope;
                }
                NullChecks.report("Required value was null.");
                throw new NoWhenBranchException();
            }
            case 28:
                holder.setValue(false);
                return Unit.INSTANCE;
            default:
                holder.setValue(true);
                return Unit.INSTANCE;
        }
    }

}
