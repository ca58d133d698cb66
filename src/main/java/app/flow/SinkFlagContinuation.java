/*
 * Holds label and result for a suspended SettingsRepository.saveSpeedLimitWarning call and
 * re-enters it on resumption.
 */
package app.flow;

import app.coroutine2.ContinuationImpl;

final public class SinkFlagContinuation extends ContinuationImpl {
    public boolean Z$0;
    public int label;
    public Object result;
    public final SettingsRepository this$0;

    public SinkFlagContinuation(SettingsRepository repository, ContinuationImpl completion) {
        this.this$0 = repository;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Re-enters saveSpeedLimitWarning with false and this continuation, which carries the
        // stored result and flagged label.
        return this.this$0.saveSpeedLimitWarning(false, this);
    }
}
