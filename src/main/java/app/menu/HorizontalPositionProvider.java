/*
 * Contract for computing a popup's horizontal position from the anchor bounds, the popup width and
 * the layout direction.
 */
package app.menu;

import app.geometry.Bounds;
import app.geometry.Direction;

public interface HorizontalPositionProvider {
    int calculatePosition(Bounds anchorBounds, long size, int popupWidth, Direction direction);
}
