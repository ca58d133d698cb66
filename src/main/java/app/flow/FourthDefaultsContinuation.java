/*
 * Resumes DefaultsLoader.invoke: invokeSuspend records the resumed value in result, flags label,
 * and calls invoke once more with a null first argument and itself as continuation.
 */
package app.flow;

public final class FourthDefaultsContinuation extends mh.c_2 {
    public Object result;
    public int label;
    public final DefaultsLoader owner;

    public FourthDefaultsContinuation(DefaultsLoader defaultsLoader, kh.c_2 continuation2) {
        super(continuation2);
        this.owner = defaultsLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
