/*
 * A shared do-nothing handle: dispose is empty, childCancelled returns false and there is no
 * parent.
 */
package app.scheduling;

public final class NoOpHandle implements Disposable, ParentHandle {
    public static final NoOpHandle instance = new NoOpHandle();

    @Override
    public void dispose() {}

    @Override
    public boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public Job getParent() {
        return null;
    }

    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
}
