/*
 * Modifier node keyed by PropertiesKey.INSTANCE that forwards the property receiver it is given to
 * onPointerEvent, and reports that it merges descendants.
 */
package app.menu;

import app.compose.ActionLambda;
import app.modifier.ModifierNode;
import app.node.KeyedNode;
import app.node.PropertiesNode;
import app.properties.PropertyReceiver;

public final class PointerHandlerNode extends ModifierNode implements PropertiesNode, KeyedNode {
    public ActionLambda onPointerEvent;
    public boolean shouldHandlePointerEvents;

    @Override
    public final Object key() {
        return PropertiesKey.INSTANCE;
    }

    @Override
    public final void applyProperties(PropertyReceiver pointerEvent) {
        // The callback runs only while shouldHandlePointerEvents is false; when it is true the
        // receiver is left untouched. onPointerEvent must be set before this is called with the
        // flag false.
        if (!this.shouldHandlePointerEvents) {
            this.onPointerEvent.invoke(pointerEvent);
        }
    }

    @Override
    public final boolean mergesDescendants() {
        return true;
    }
}
