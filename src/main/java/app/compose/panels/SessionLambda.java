/*
 * Captures two coordinates, a GpsTrackerLayoutParams, a duration, a SpeedometerLayoutType and a
 * count, and on each invoke passes them unchanged to b_2.b along with the v_2 taken from the first
 * argument.
 */
package app.compose.panels;

import android.support.v4.media.session.b_2;

import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedometerLayoutType;

import app.state.c_2;
import app.state.v_2;

import app.types.b0_2;

import functions.e_2;

public final class SessionLambda implements e_2 {
  public final double xValue;
  public final double yValue;
  public final GpsTrackerLayoutParams style;
  public final long duration;
  public final SpeedometerLayoutType config;
  public final int count;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 composer = (v_2) p;
    ((Integer) p1).intValue();
    // The Integer argument is unboxed and dropped, so a null there throws; a count of 2 is passed
    // on as 3, while an odd count is unchanged.
    int changed = c_2.E(count | 1);
    b_2.b(xValue, yValue, style, duration, config, composer, changed);
    return b0_2.a;
  }

  public SessionLambda(double xValue, double yValue, GpsTrackerLayoutParams style, long duration, SpeedometerLayoutType config, int count) {
    this.xValue = xValue;
    this.yValue = yValue;
    this.style = style;
    this.duration = duration;
    this.config = config;
    this.count = count;
  }
}
