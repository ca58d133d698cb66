/*
 * Renders one row of a lazy list: a full-width padded Card for the AppEntry at the given index.
 * Clicking the card runs a remembered ActionRunner that sends the entry's package name to onClick.
 * Change bits for the scope and the index are merged into one dirty word, so the row body can be
 * skipped when nothing changed.
 */
package app.playback.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import app.ui3.ContentLambda;

import javacompose.JavaCompose;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import java.util.List;

public final class ItemList implements Function4<Object, Object, Object, Object, Object> {
    public final List items;
    public final Function1 onClick;

    public ItemList(List items, Function1 onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object scope, Object indexValue, Object composerValue, Object flagsValue) {
        LazyItemScope itemScope = (LazyItemScope) scope;
        int index = ((Number) indexValue).intValue();
        Composer composer = (Composer) composerValue;
        int flags = ((Number) flagsValue).intValue();
        // Mark which arguments changed since the last composition
        int dirty;
        // When neither bit 2 nor bit 4 is set by the caller, the composer is asked whether the
        // scope changed: 4 means changed, 2 means the same. Bit 16 or 32 is chosen for the index
        // the same way.
        if ((flags & 6) == 0) {
            dirty = (composer.changed(itemScope) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }

        if ((flags & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }

        // The row body is skipped only when the masked bits equal 146. For example, scope
        // unchanged (2), index unchanged (16), bit 128 set and bit 1 clear give 146, so
        // skipToGroupEnd runs instead.
        if (composer.shouldExecute((dirty & 147) != 146, dirty & 1)) {
            // An index outside the list throws IndexOutOfBoundsException, and an element that is
            // not an AppEntry throws ClassCastException.
            final AppEntry entry = (AppEntry) this.items.get(index);
            composer.startReplaceGroup(221792517);
            Modifier rowModifier = JavaCompose.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0F), 0.0F, 6);
            Function1 onClick = this.onClick;
            // A new ActionRunner is built and stored only when onClick or the entry differs from
            // the last composition, or when nothing was remembered yet. Otherwise the stored
            // action is reused.
            boolean changed = composer.changed(onClick) | composer.changedInstance(entry);
            Object action = composer.rememberedValue();
            if (changed || action == Composer.Companion.getEmpty()) {
                action = new ActionRunner(0, onClick, entry);
                composer.updateRememberedValue(action);
            }

            CardKt.Card(JavaCompose.clickable(rowModifier, (Function0) action), null, null, null, null,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-880891919, true, new ContentLambda(entry, 5), composer, 54), composer, 196608, 30
            );
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
