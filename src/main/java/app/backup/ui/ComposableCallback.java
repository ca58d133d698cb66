/*
 * Stores a branch selector, a target object, a boolean and an int so that a later two-argument
 * call with a composer can run one of four composable functions with those saved values. invoke
 * switches on kind, casts target to the type that branch expects, forwards flag unchanged, derives
 * the changed flags from field and returns Unit.INSTANCE.
 */
package app.backup.ui;

import android.view.Window;

import app.backup.drive.WorkStateViewModel;
import app.backup.upload.UploadViewModel;
import app.menu.MenuContent;
import app.state.Composer;
import app.state.Coroutines;
import app.tracker.ui.AppUtils;
import app.types.Unit;

import functions.BinaryFunction;
import functions.NullaryFunction;

public final class ComposableCallback implements BinaryFunction {
    /**
     * Branch selector for invoke: 0 runs BackupProgress, 1 RestoreProgress, 2 MenuContent.Item,
     * and 3 or any other value SecureWindowEffect.
     */
    public final int kind;
    /**
     * Its runtime type must match kind, since each branch casts it and a mismatch throws
     * ClassCastException.
     */
    public final Object target;
    public final boolean flag;
    /**
     * Base for the flags passed on; invoke ORs in 1 first, so 4 becomes 5 and 5 stays 5.
     */
    public final int field;

    public ComposableCallback(Window target, boolean flag, int field) {
        this.kind = 3;
        this.target = target;
        this.flag = flag;
        this.field = field;
    }

    public ComposableCallback(boolean flag, Object target, int field, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.field = field;
    }


    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                BackupScreenKt
                        .BackupProgress(
                                this.flag,
                                (UploadViewModel) target,
                                (Composer) composer, Coroutines
                                        .changedFlags(field | 1));
                break;

            case 1:
                BackupScreenKt
                        .RestoreProgress(
                                this.flag,
                                (WorkStateViewModel) target,
                                (Composer) composer, Coroutines
                                        .changedFlags(field | 1));
                break;
            case 2:
                MenuContent
                        .Item(
                                this.flag,
                                (NullaryFunction) target,
                                (Composer) composer, Coroutines
                                        .changedFlags(field | 1));
                break;

            default:
                AppUtils.SecureWindowEffect(
                        (Window) target,
                        this.flag,
                        (Composer) composer, Coroutines
                                .changedFlags(field | 1));

                break;
        }
        return Unit.INSTANCE;
    }
}
