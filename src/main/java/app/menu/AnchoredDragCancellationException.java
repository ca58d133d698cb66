/*
 * A cancellation used to end an anchored drag. fillInStackTrace sets DragSupport.emptyStackTrace
 * instead of walking the stack, so creating one stays cheap.
 */
package app.menu;

import java.util.concurrent.CancellationException;

public final class AnchoredDragCancellationException extends CancellationException {
    public AnchoredDragCancellationException() {
        super("Anchored drag finished");
    }

    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(DragSupport.emptyStackTrace);
        return this;
    }
}
