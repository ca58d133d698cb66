/*
 * Sends one stored NullaryFunction to one of twelve composable calls chosen by kind, acting as a
 * (composer, changed) lambda. Kinds 0, 3, 4, 5, 8 and 9 pass the caller's changed bits to
 * Composer.shouldExecute and call skipToGroupEnd when it returns false. The other branches ignore
 * those bits and pass a constant run through RecomposeScopes.updateChangedFlags. Kind 4 also keeps
 * a SwitchAction through rememberedValue and updateRememberedValue so that it lasts across
 * recompositions. Every branch returns Unit.INSTANCE.
 */
package app.permission;

import app.chart.SwitchAction;
import app.common.CommonUtils;
import app.coroutine4.ActionButton;
import app.dashboard.DashboardKt;
import app.editor.MapContentKt;
import app.journey3.JourneyComposablesKt;
import app.map.MapScreenKt;
import app.signin.SignInUi;
import app.state.ComposeEmpty;
import app.state.Composer;
import app.state.RecomposeScopes;
import app.types.Unit;
import app.ui7.TopBarKt;
import functions.BinaryFunction;
import functions.NullaryFunction;

public final class ComposeLambdaHandler implements BinaryFunction {
    /**
     * This is the only function argument forwarded, whichever composable kind selects.
     */
    public final NullaryFunction content;
    public final int kind;

    public ComposeLambdaHandler(NullaryFunction content, int i, int kind) {
        super();
        this.kind = kind;
        this.content = content;
    }

    public ComposeLambdaHandler(int kind, NullaryFunction nullaryFunction) {
        this.kind = kind;
        this.content = nullaryFunction;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Twelve branches: kinds 0 to 10 each have a case, and every other value, negative ones
        // included, goes to ErrorRetryView.
        switch (kind) {
            case 0: {
                final Composer c = (Composer) composer;
                // The first argument is bit 0 of changed; the second is true unless the low two
                // bits equal 2. For example, changed 3 gives (1, true) and changed 2 gives (0,
                // false).
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2)) {
                    // Passes a null modifier, 72 as the float width, 0 for both long colour values
                    // and the fixed flags 0x1801B0.
                    PermissionUi.SwipeBar(null, 72, 0, 0, content, c, 0x1801B0);
                } else
                    c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                // changed is unboxed only as a cast (it throws if changed is not an Integer). The
                // flags sent on are the constant 7 run through updateChangedFlags.
                final int $changed = RecomposeScopes.updateChangedFlags(0x00000007);
                SignInUi.googleSignInLauncher(content, composer2, $changed);
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                final int $changed = RecomposeScopes.updateChangedFlags(0x00000001);
                SignInUi.signInWithGoogleButton(content, composer2, $changed);
                return Unit.INSTANCE;
            }
            case 3: {
                final Composer c = (Composer) composer;
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2))
                    MapContentKt.MapScreen(null, content, null, null, null, c, 0);
                else
                    c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 4: {
                final Composer c = (Composer) composer;
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2)) {
                    // Remembers a click action wrapping the content, recreated when the content changes
                    final NullaryFunction action = content;
                    boolean actionChanged = c.changed(action);
                    Object block = c.rememberedValue();
                    // ComposeEmpty.INSTANCE means nothing has been stored yet, so the first
                    // composition always builds the block even when the content is unchanged.
                    if (actionChanged || block == ComposeEmpty.INSTANCE) {
                        block = new SwitchAction(12, action);
                        c.updateRememberedValue(block);
                    }
                    // The remembered block is the click handler and TopBarKt.COMPOSABLE_LAMBDA is
                    // the icon content. The middle arguments are null or false.
                    ActionButton.iconButton((NullaryFunction) block, null, false, null, null, TopBarKt.COMPOSABLE_LAMBDA, c, 0x00180000, 0x3E);
                } else
                    c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 5: {
                final Composer c = (Composer) composer;
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2)) {
                    MapScreenKt.MapOverlay(content, null, c, 0);
                } else {
                    c.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                final int $changed = RecomposeScopes.updateChangedFlags(0x00000001);
                DashboardKt.MapScreenDefault(content, composer2, $changed);
                return Unit.INSTANCE;
            }
            case 7: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                final int $changed = RecomposeScopes.updateChangedFlags(0x00000001);
                CommonUtils.MinuteTickEffect(content, composer2, $changed);
                return Unit.INSTANCE;
            }
            case 8: {
                final Composer c = (Composer) composer;
                // Text button whose click is content and whose label is
                // JourneyComposablesKt.headerLambda.
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2))
                    ActionButton.textButton(content, null, false, null, null, null, JourneyComposablesKt.headerLambda, c, 0x30000000, 0x1FE);
                else
                    c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 9: {
                final Composer c = (Composer) composer;
                // Same pattern as kind 8, but with JourneyComposablesKt.loadingLambda as the
                // button content.
                if (c.shouldExecute(((Integer) changed).intValue() & 1, (((Integer) changed).intValue() & 3) != 2))
                    ActionButton.button(content, null, false, null, null, null, null, null, JourneyComposablesKt.loadingLambda, c, 0x30000000, 0x1FE);
                else
                    c.skipToGroupEnd();
                return Unit.INSTANCE;
            }
            case 10: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                final int $changed = RecomposeScopes.updateChangedFlags(0x00000001);
                JourneyComposablesKt.ActionSection(content, composer2, $changed);
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer2 = (Composer) composer;
                ((Integer) changed).intValue();
                final int $changed = RecomposeScopes.updateChangedFlags(1);
                JourneyComposablesKt.ErrorRetryView(content, composer2, $changed);
                return Unit.INSTANCE;
            }
        }
    }
}
