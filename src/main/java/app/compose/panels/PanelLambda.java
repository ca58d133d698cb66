/*
 * Captures up to nine arguments and, when invoked, forwards them to one of three composable calls
 * chosen by kind. Kind 0 goes to DispatchPanels.GpsTrackerPanel, kind 1 to f5_2.b, and kind 2 or
 * any other value to n9_2.b. The four Object slots first through fourth hold different types per
 * kind, so each constructor must stay paired with the casts in its branch. Kinds 0 and 1 send
 * count with bit 0 set as the flags and index unchanged as the last argument. Kind 2 instead sets
 * bit 0 of index and passes count as a plain argument.
 */
package app.compose.panels;

import app.activity.AngleRange;
import app.activity.SpeedUnit;
import app.dispatch2.DispatchPanels;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedometerLayoutType;

import app.state.c_2;
import app.state.q_2;
import app.state.v_2;

import app.types.b0_2;

import app.compose2.d_2;

import n1.s_2;

import functions.e_2;

import app.coroutine4.a5_2;
import app.coroutine4.f5_2;
import app.coroutine4.n9_2;
import app.coroutine4.q4;

public final class PanelLambda implements e_2 {
  // Selects which composable body invoke runs.
  public final int kind;
  /**
   * Set by every constructor and passed to each callee, but at a different argument position in
   * each: first, fourth or sixth.
   */
  public final s_2 scope;
  public final Object first;
  public final Object second;
  public final Object third;
  public final boolean enabled;
  public final Object fourth;
  public final boolean flag;
  /**
   * Kinds 0 and 1 pass count | 1 as the flags argument; kind 2 passes count unchanged as an
   * ordinary argument.
   */
  public final int count;
  /**
   * Kinds 0 and 1 pass index unchanged as the final argument; kind 2 turns it into the flags as
   * index | 1, so 6 becomes 7.
   */
  public final int index;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 composer;
    switch (kind) {
      case 0:
        GpsTrackerLayoutParams gpsTrackerLayoutParams = (GpsTrackerLayoutParams) first;
        SpeedUnit speedUnit = (SpeedUnit) second;
        AngleRange panelVisibility = (AngleRange) third;
        SpeedometerLayoutType panelLayoutType = (SpeedometerLayoutType) this.fourth;
        composer = (v_2) p;
        ((Integer) p1).intValue();
        // The Integer passed to invoke is unboxed and ignored, so these flags depend only on
        // count: a count of 0 gives 1 and 3 stays 3.
        int panelFlags = c_2.E(count | 1);
        DispatchPanels.GpsTrackerPanel(this.scope, gpsTrackerLayoutParams, speedUnit, panelVisibility, enabled, panelLayoutType, flag, composer, panelFlags, index);
        break;
      case 1:
        q_2 provideCurrentSpeed = (q_2) first;
        d_2 provideVolume = (d_2) second;
        e_2 chartContent = (e_2) third;
        a5_2 colorScheme = (a5_2) fourth;
        composer = (v_2) p;
        ((Integer) p1).intValue();
        int chartFlags = c_2.E(count | 1);
        // Here enabled goes first and scope fourth, while the kind 0 call puts scope first.
        f5_2.b(enabled, provideCurrentSpeed, provideVolume, scope, chartContent, flag, colorScheme, composer, chartFlags, index);
        break;
      // Runs for kind 2 and for any value other than 0 and 1.
      default:
        q_2 provideCurrentSpeed2 = (q_2) first;
        d_2 provideVolume2 = (d_2) second;
        d_2 provideTrackProgress = (d_2) third;
        q4 textStyles = (q4) fourth;
        composer = (v_2) p;
        ((Integer) p1).intValue();
        // Uses index rather than count for the flags, which matches the kind 2 constructor, where
        // index is the last parameter.
        int trackFlags = c_2.E(index | 1);
        n9_2.b(enabled, provideCurrentSpeed2, provideVolume2, provideTrackProgress, flag, scope, count, textStyles, composer, trackFlags);
        break;
    }
    return b0_2.a;
  }

  /**
   * Sets kind 2; first through fourth receive a q_2, two d_2 values and a q4, which the default
   * branch casts back in that order.
   */
  public PanelLambda(boolean enabled, q_2 first, d_2 second, d_2 third, boolean flag, s_2 scope, int count, q4 fourth, int index) {
    this.kind = 2;
    this.enabled = enabled;
    this.first = first;
    this.second = second;
    this.third = third;
    this.flag = flag;
    this.scope = scope;
    this.count = count;
    this.fourth = fourth;
    this.index = index;
  }

  public PanelLambda(s_2 scope, GpsTrackerLayoutParams gpsTrackerLayoutParams, SpeedUnit speedUnit, AngleRange panelVisibility, boolean enabled, SpeedometerLayoutType panelLayoutType, boolean flag, int count, int index) {
    this.kind = 0;
    this.scope = scope;
    this.first = gpsTrackerLayoutParams;
    this.second = speedUnit;
    this.third = panelVisibility;
    this.enabled = enabled;
    this.fourth = panelLayoutType;
    this.flag = flag;
    this.count = count;
    this.index = index;
  }

  /**
   * Sets kind 1; third holds the e_2 that invoke passes on as chartContent.
   */
  public PanelLambda(boolean enabled, q_2 provideCurrentSpeed, d_2 provideVolume, s_2 scope, e_2 chartContent, boolean flag, a5_2 colorScheme, int count, int index) {
    this.kind = 1;
    this.enabled = enabled;
    this.first = provideCurrentSpeed;
    this.second = provideVolume;
    this.scope = scope;
    this.third = chartContent;
    this.flag = flag;
    this.fourth = colorScheme;
    this.count = count;
    this.index = index;
  }
}
