/*
 * A no-argument action over an EventProcessor; its mode picks one of two jobs.
 */
package app.flow3;

import app.channels.EventChannel;
import functions.NullaryFunction;
import app.types.Unit;

public final class ShutdownAction implements NullaryFunction {
    public final int mode;
    public final EventProcessor owner;

    public ShutdownAction(EventProcessor processor, int mode) {
        this.mode = mode;
        this.owner = processor;
    }

    @Override
    public final Object invoke() {
        // Mode 0 posts CloseEvent.INSTANCE to the processor's event channel and returns Unit; if
        // there is no channel it does nothing. Any other mode returns, boxed as a Boolean, whether
        // the processor is not busy.
        switch (this.mode) {
            case 0:
                EventChannel events = this.owner.events;
                if (events != null) {
                    events.offer(CloseEvent.INSTANCE);
                }
                return Unit.INSTANCE;
            default:
                return !this.owner.isBusy();
        }
    }
}
