/*
 * An EventSource whose events are a FlowWrapper built over the given hub's stream, with this
 * object passed in. It also keeps the start time and an insertion-ordered map that starts empty.
 */
package app.menu;

import app.flow.FlowWrapper;
import app.flow2.Flow;
import app.interaction.EventHub;
import app.interaction.EventSource;

import java.util.LinkedHashMap;

public final class AnchorCache implements EventSource {
    public final LinkedHashMap cache;
    public final FlowWrapper flow;
    public final long startTime;

    public AnchorCache(EventHub provider, long startTime) {
        this.startTime = startTime;
        this.cache = new LinkedHashMap();
        this.flow = new FlowWrapper(4, provider.stream, this);
    }

    @Override
    public final Flow events() {
        return this.flow;
    }
}
