/*
 * Carries label and result while SettingsRepository.saveSpeedUnit is suspended; resuming calls
 * saveSpeedUnit again with this object.
 */
package app.flow;

import app.activity.SpeedUnit;
import app.coroutine2.ContinuationImpl;

final public class SinkKeyContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public SpeedUnit that;
    public final SettingsRepository this$0;

    public SinkKeyContinuation(SettingsRepository repository, ContinuationImpl completion) {
        this.this$0 = repository;
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        // Passes null as the unit and this object as the continuation, holding the saved result
        // and the flagged label.
        return this.this$0.saveSpeedUnit(null, this);
    }
}
