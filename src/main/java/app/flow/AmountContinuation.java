/*
 * Resumes SettingsRepository.saveGaugeFraction: invokeSuspend keeps the incoming value in result,
 * flags label, then calls that method again with 0.0 and itself as the continuation.
 */
package app.flow;

public final class AmountContinuation extends mh.c_2 {
    public double amount;
    public Object result;
    public int label;
    public final SettingsRepository owner;

    public AmountContinuation(SettingsRepository settingsRepository, mh.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveGaugeFraction(0.0, this);
    }
}
