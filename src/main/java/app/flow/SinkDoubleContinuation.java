/*
 * Keeps label and result for a SettingsRepository.saveSpeedRatio call that suspended, and
 * re-enters that method when resumed.
 */
package app.flow;

import app.coroutine2.ContinuationImpl;

final public class SinkDoubleContinuation extends ContinuationImpl {
    public double F$0;
    public int label;
    public Object result;
    public final SettingsRepository this$0;

    public SinkDoubleContinuation(SettingsRepository repository, ContinuationImpl completion) {
        this.this$0 = repository;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Calls saveSpeedRatio with 0.0 and this object, whose label has just had its top bit set.
        return this.this$0.saveSpeedRatio(0.0, this);
    }
}
