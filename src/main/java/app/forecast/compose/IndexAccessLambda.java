/*
 * Looks up the list element at the position given as invoke's argument and returns null, whatever
 * the kind.
 */
package app.forecast.compose;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IndexAccessLambda implements Function1<Object, Object> {

    public final int kind;
    public final List items;

    public IndexAccessLambda(List list, int parameterNumber) {
        kind = parameterNumber;
        items = list;
    }

    @Override
    public Object invoke(Object gradientType) {
        // reads the item at the index, result is discarded
        switch (kind) {
            // The argument must be a Number within the list's range, or the cast or get throws.
            case 0 -> items.get(((Number) gradientType).intValue());
            default -> items.get(((Number) gradientType).intValue());
        }
        return null;
    }
}
