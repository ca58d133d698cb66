/*
 * Collects flow values into one of four MutableStateFlows on the owning JourneyViewModel, chosen
 * by the index. Each emitted value is converted from Number to the target type, boxed and stored.
 */
package app.journey4;

import continuation.Continuation2;

import kotlinx.coroutines.flow.MutableStateFlow;
import app.flow2.FlowCollector;

import app.types.Unit;

public final class StateSetter implements FlowCollector {
    public final int index;
    public final JourneyViewModel owner;

    public StateSetter(JourneyViewModel viewModel, int i) {
        this.index = i;
        this.owner = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation2 continuation2) {
        // Index 0 writes the pending count and 1 writes the selected count. Index 2 writes speed,
        // and 3 or any other index writes elapsed millis.
        switch (index) {
            case 0:
                // Any Number subtype is accepted. A Long 7 becomes Integer 7, and a Double 2.9
                // becomes 2, because intValue truncates.
                int count = ((Number) obj).intValue();
                MutableStateFlow<Integer> holder = owner.getPendingCount();
                Integer boxed = Integer.valueOf(count);
                holder.getClass();
                // Every branch sets the flow's value and returns Unit without
                // suspending.
                holder.setValue(boxed);
                return Unit.INSTANCE;
            case 1:
                int count2 = ((Number) obj).intValue();
                MutableStateFlow<Integer> holder2 = owner.getSelectedCount();
                Integer boxed2 = Integer.valueOf(count2);
                holder2.getClass();
                holder2.setValue(boxed2);
                return Unit.INSTANCE;
            case 2:
                // Speed goes through floatValue, so a Double 12.5 becomes Float 12.5.
                float speed = ((Number) obj).floatValue();
                MutableStateFlow<Float> holder3 = owner.getSpeed();
                Float boxed3 = Float.valueOf(speed);
                holder3.getClass();
                holder3.setValue(boxed3);
                return Unit.INSTANCE;
            default:
                // The default branch also catches unexpected indexes, so they write elapsed millis
                // too.
                long elapsed = ((Number) obj).longValue();
                MutableStateFlow<Long> holder4 = owner.getElapsedMillis();
                Long boxed4 = Long.valueOf(elapsed);
                holder4.getClass();
                holder4.setValue(boxed4);
                return Unit.INSTANCE;
        }
    }
}
