/*
 * Captures a scope, a start point given as two doubles, a GpsTrackerLayoutParams, a
 * SpeedometerLayoutType and an enabled flag. On each invoke it passes them to
 * UiHelpers.gpsHeadingDial along with the v_2 from the first argument.
 */
package app.compose.panels;

import app.input.UiHelpers;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedometerLayoutType;

import app.state.c_2;
import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

import functions.e_2;

public final class TrackLambda implements e_2 {
  public final s_2 scope;
  public final double startX;
  public final double startY;
  public final GpsTrackerLayoutParams style;
  public final SpeedometerLayoutType config;
  public final boolean enabled;
  public final int flags;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 composer = (v_2) p;
    ((Integer) p1).intValue();
    // Unboxing the second argument only checks its type. The forwarded flags come from the stored
    // flags with bit 0 forced on, so 0 becomes 1.
    int changed = c_2.E(flags | 1);
    UiHelpers.gpsHeadingDial(scope, startX, startY, style, config, enabled, composer, changed);
    return b0_2.a;
  }

  public TrackLambda(s_2 scope, double startX, double startY, GpsTrackerLayoutParams style, SpeedometerLayoutType config, boolean enabled, int flags) {
    this.scope = scope;
    this.startX = startX;
    this.startY = startY;
    this.style = style;
    this.config = config;
    this.enabled = enabled;
    this.flags = flags;
  }
}
