package app.playback.ui;

import app.compose2.ComposeHelpers;
import app.coroutine4.ActionButton;
import app.state.Composer;
import app.state.ComposeEmpty;
import app.types.Unit;
import app.ui3.ContentLambda;

import functions.NullaryFunction;
import functions.QuaternaryFunction;
import functions.UnaryFunction;

import java.util.List;

import lazy.ItemScope;

import modifier.ModifierChain;
import modifier.ModifierCompanion;

/**
 * Builds one clickable row for items[index]; an index outside the list throws
 * IndexOutOfBoundsException.
 */
public final class ItemList implements QuaternaryFunction {
    public final List items;
    public final UnaryFunction onClick;

    public ItemList(List items, UnaryFunction onClick) {
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public final Object apply(Object scope, Object indexValue, Object composerValue, Object flagsValue) {
        ItemScope itemScope = (ItemScope) scope;
        int index = ((Number) indexValue).intValue();
        Composer composer = (Composer) composerValue;
        int flags = ((Number) flagsValue).intValue();
        // Mark which arguments changed since the last composition
        int dirty;
        if ((flags & 6) == 0) {
            // Bits 1-2 describe the scope, 4 for changed and 2 for unchanged; bits 4-5 do the same
            // for index with 32 and 16.
            dirty = (composer.changed(itemScope) ? 4 : 2) | flags;
        } else {
            dirty = flags;
        }

        if ((flags & 48) == 0) {
            dirty |= composer.changed(index) ? 32 : 16;
        }

        // 147 is 0b10010011 and 146 is 0b10010010, so the second argument is false only when bits
        // 1, 4 and 7 are set and bit 0 is clear. True emits the row.
        if (composer.getSkipping(dirty & 1, (dirty & 147) != 146)) {
            final AppEntry entry = (AppEntry) this.items.get(index);
            composer.startReplaceableGroup(221792517);
            ModifierChain rowModifier = androidx.compose.foundation.layout.a_2.o(androidx.compose.foundation.layout.d_2.f(ModifierCompanion.INSTANCE, 1.0F), 0.0F, 6, 1);
            UnaryFunction onClick = this.onClick;
            boolean changed = composer.changed(onClick) | composer.changedInstance(entry);
            // The click action is rebuilt only when onClick or entry changed, or nothing is stored
            // yet.
            Object action = composer.rememberedValue();
            if (changed || action == ComposeEmpty.EMPTY) {
                action = new ActionRunner(0, onClick, entry);
                composer.updateRememberedValue(action);
            }

            ActionButton.show(androidx.compose.foundation.a_2.f(rowModifier, false, null, (NullaryFunction) action, 15), null, null, null,
                    ComposeHelpers.rememberCallback(-880891919, new ContentLambda(entry, 5), composer), composer, 196608, 30
            );
            // Closes the group opened above; the two must stay paired.
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
