package app.flow;

/**
 * Holds result and label across suspensions of the owning mapper's emit; it re-enters with
 * itself as continuation.
 */
public final class SettingsFlowMapperContinuation extends mh.c_2 {
    public Object result;
    public int label;
    public final SettingsFlowMapper owner;

    public SettingsFlowMapperContinuation(SettingsFlowMapper settingsFlowMapper, kh.c_2 continuation2) {
        super(continuation2);
        this.owner = settingsFlowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks a resumed call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
