/*
 * Saves label and result for a suspended SettingsRepository.saveMapTraffic call and re-enters it
 * once resumed.
 */
package app.flow;

import app.coroutine2.ContinuationImpl;

final public class SinkToggleContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public boolean toggle;
    public final SettingsRepository this$0;

    public SinkToggleContinuation(SettingsRepository repository, ContinuationImpl completion) {
        this.this$0 = repository;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Calls saveMapTraffic with false and this object, which now holds the resumed result and
        // flagged label.
        return this.this$0.saveMapTraffic(false, this);
    }
}
