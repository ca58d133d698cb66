/*
 * Resumes SettingsRepository.loadSpeedLimitWarning: invokeSuspend stores the incoming value in
 * result, flags label, and calls loadSpeedLimitWarning again with itself as the only argument, its
 * continuation.
 */
package app.flow;

public final class LoadSpeedLimitWarningContinuation extends mh.c_2 {
    public Object result;
    public int label;
    public final SettingsRepository owner;

    public LoadSpeedLimitWarningContinuation(SettingsRepository settingsRepository, mh.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSpeedLimitWarning(this);
    }
}
