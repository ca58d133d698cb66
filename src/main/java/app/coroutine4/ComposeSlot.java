/*
 * Provides twelve shared two-argument callbacks, selected by slot, that each take a composer and a
 * boxed change mask. Slots 0 to 9 only run a guard that calls Z when W returns false. Slot 10 also
 * calls v0.b6_2.a.a(6, composer) when W returns true. Any other slot builds a b0.s0_2 between
 * calls to f0 and r(false). Slots 0 to 10 return gh.b0_2.a, while the last branch returns the new
 * object.
 */
package app.coroutine4;

import java.util.WeakHashMap;

public final class ComposeSlot implements uh.e_2 {

    public static final ComposeSlot SLOT_0 = new ComposeSlot(0);
    public static final ComposeSlot SLOT_1 = new ComposeSlot(1);
    public static final ComposeSlot SLOT_2 = new ComposeSlot(2);
    public static final ComposeSlot SLOT_3 = new ComposeSlot(3);
    public static final ComposeSlot SLOT_4 = new ComposeSlot(4);
    public static final ComposeSlot SLOT_5 = new ComposeSlot(5);
    public static final ComposeSlot SLOT_6 = new ComposeSlot(6);
    public static final ComposeSlot SLOT_7 = new ComposeSlot(7);
    public static final ComposeSlot SLOT_8 = new ComposeSlot(8);
    public static final ComposeSlot SLOT_9 = new ComposeSlot(9);
    public static final ComposeSlot SLOT_10 = new ComposeSlot(10);
    public static final ComposeSlot SLOT_11 = new ComposeSlot(11);

    /**
     * Picks the branch taken in invoke. Values 0 to 10 have their own case, and every other value,
     * including 11 and negatives, takes the default branch.
     */
    public final int slot;

    public ComposeSlot(int slot) {
        this.slot = slot;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int s = slot;

        gh.b0_2 unit = gh.b0_2.a;
        switch (s) {
            case 0:
                b1.v_2 $composer = (b1.v_2) composerArg;
                int $changed = ((Number) changedArg).intValue();
                // W receives bit 0 of the mask and whether the low two bits differ from 0b10. A
                // changed value of 2 gives (0, false), 3 gives (1, true) and 0 gives (0, true).
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 1:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 2:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 3:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 4:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 5:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 6:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 7:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 8:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 9:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                if (!$composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    $composer.Z();
                }
                return unit;

            case 10:
                $composer = (b1.v_2) composerArg;
                $changed = ((Number) changedArg).intValue();
                // Unlike slots 0 to 9, a true result from W leads to work here: v0.b6_2.a.a is
                // called with 6 and the composer. A false result calls Z.
                if ($composer.W($changed & 1, ($changed & 0b11) != 0b10)) {
                    v0.b6_2.a.a(6, $composer);
                } else {
                    $composer.Z();
                }
                return unit;

            default:
                $composer = (b1.v_2) composerArg;
                ((Number) changedArg).intValue();
                // f0 is called with a fixed integer before the result is built, and r(false) is
                // called after it, so the two calls bracket the construction.
                $composer.f0(-511854661);
                v0.c0_2 defaults = v0.c0_2.a;
                WeakHashMap cache = b0.o1_2.v;
                // The k field of the object that b0.c_2.e returns for this composer is wrapped in
                // a new b0.s0_2 with 48. A fresh object is returned on each call.
                b0.i1_2 inner = b0.c_2.e($composer).k;
                b0.s0_2 result = new b0.s0_2(inner, 48);
                $composer.r(false);
                return result;
        }
    }
}
