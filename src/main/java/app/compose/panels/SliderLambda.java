/*
 * Stores the parameters of DispatchPanels.drawSlider and forwards them on each invoke, along with
 * the v_2 from the first argument and c_2.E applied to flags with bit 0 set.
 */
package app.compose.panels;

import app.dispatch2.DispatchPanels;
import app.layout.params.SpeedometerLayoutType;

import app.state.c_2;
import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class SliderLambda implements e_2 {
  public final int count;
  public final float offset;
  public final float spacing;
  public final float radius;
  public final float startY;
  public final float startX;
  public final SpeedometerLayoutType style;
  public final boolean enabled;
  public final int flags;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 composer = (v_2) p;
    ((Integer) p1).intValue();
    // The second argument is unboxed only to be ignored, and a stored flags of 8 goes to c_2.E as
    // 9.
    int changed = c_2.E(flags | 1);
    // The constructor takes startX, startY, count, spacing, radius and offset in the same order
    // drawSlider receives them, so the two signatures must change together.
    DispatchPanels.drawSlider(startX, startY, count, spacing, radius, offset, style, enabled, composer, changed);
    return b0_2.a;
  }

  public SliderLambda(float startX, float startY, int count, float spacing, float radius, float offset, SpeedometerLayoutType style, boolean enabled, int flags) {
    this.startX = startX;
    this.startY = startY;
    this.count = count;
    this.spacing = spacing;
    this.radius = radius;
    this.offset = offset;
    this.style = style;
    this.enabled = enabled;
    this.flags = flags;
  }
}
