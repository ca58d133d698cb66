package app.journey4;

import continuation.Continuation2;

import app.flow2.ChannelHolder;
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
        // index picks the target holder: 0 is pending count, 1 is selected count, 2 is speed, and
        // any other value is elapsed milliseconds.
        switch (index) {
            case 0:
                // Any Number is accepted and narrowed; for example a Long 5000000000 becomes the
                // int 705032704.
                int count = ((Number) obj).intValue();
                ChannelHolder holder = owner.pendingCount;
                Integer boxed = Integer.valueOf(count);
                // Dereferences the holder, so a null holder throws before updating.
                holder.getClass();
                // Every branch passes null as the first argument and returns Unit without
                // suspending.
                holder.updateState(null, boxed);
                return Unit.INSTANCE;
            case 1:
                int count2 = ((Number) obj).intValue();
                ChannelHolder holder2 = owner.selectedCount;
                Integer boxed2 = Integer.valueOf(count2);
                holder2.getClass();
                holder2.updateState(null, boxed2);
                return Unit.INSTANCE;
            case 2:
                float speed = ((Number) obj).floatValue();
                ChannelHolder holder3 = owner.speed;
                Float boxed3 = Float.valueOf(speed);
                holder3.getClass();
                holder3.updateState(null, boxed3);
                return Unit.INSTANCE;
            default:
                long elapsed = ((Number) obj).longValue();
                ChannelHolder holder4 = owner.elapsedMillis;
                Long boxed4 = Long.valueOf(elapsed);
                holder4.getClass();
                holder4.updateState(null, boxed4);
                return Unit.INSTANCE;
        }
    }
}
