/*
 * Adapts a two-argument delegate for one of two uses chosen by kind. Kind 0 passes a file and a
 * throwable straight to the delegate and returns Unit. Any other kind runs the delegate as a list
 * saver and checks each item of its output against the SaverScope.
 */
package app.gpx;

import androidx.compose.runtime.saveable.SaverScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SaveCallbackAdapter implements Function2<Object, Object, Object> {

    public final int kind;
    public final Function2 delegate;

    public SaveCallbackAdapter(int kind, Function2 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        switch (kind) {
            case 0:
                File file = (File) arg0;
                Throwable throwable = (Throwable) arg1;
                delegate.invoke(file, throwable);
                return Unit.INSTANCE;

            default:
                // Saves a list, rejecting any item the scope cannot save.
                SaverScope saverScope = (SaverScope) arg0;
                // The delegate's result must be a List, or the cast below throws
                // ClassCastException.
                Object current = this.delegate.invoke(saverScope, arg1);
                List result = (List) current;
                int size = result.size();
                for (int i = 0; i < size; i++) {
                    Object n = result.get(i);
                    // Null items are skipped and never passed to canBeSaved.
                    if (n == null) continue;

                    if (!saverScope.canBeSaved(n)) {
                        // For [a, null, b] where only b fails, the message is "item at index 2
                        // can't be saved: b".
                        String r = "item at index " + i + " can't be saved: " + n;
                        throw new IllegalArgumentException(r.toString());
                    }
                }
                // An empty list returns null instead of an empty copy; otherwise the items are
                // copied into a new ArrayList.
                return !result.isEmpty() ? new ArrayList(result) : null;
        }
    }
}
