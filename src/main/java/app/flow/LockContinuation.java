/*
 * Resumes SettingsRepository.saveUnitSystem: invokeSuspend keeps the incoming value in result,
 * flags label, and calls saveUnitSystem again with null and itself; the lock field is not written
 * here.
 */
package app.flow;

import app.activity.Lock;

public final class LockContinuation extends mh.c_2 {
    public Lock lock;
    public Object result;
    public int label;
    public final SettingsRepository owner;

    public LockContinuation(SettingsRepository settingsRepository, mh.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = settingsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveUnitSystem(null, this);
    }
}
