/*
 * Contract for computing a popup's vertical position from the anchor bounds and the popup height.
 */
package app.menu;

import app.geometry.Bounds;

public interface VerticalPositionProvider {
    int calculatePosition(Bounds anchorBounds, long size, int popupHeight);
}
