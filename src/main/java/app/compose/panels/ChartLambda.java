/*
 * Holds one of three sets of captured arguments and, when invoked, passes them to a drawing
 * routine chosen by kind. Kind 0 goes to ComposeUtils.drawSpeedometerLayout, kind 1 to
 * UiHelpers.speedometerRing, and any other kind to JsonUtils.drawSpeedometer. Each constructor
 * fixes kind and fills the shared Object fields scope, third and style with different types. The
 * casts in invoke therefore succeed only while each kind stays paired with the constructor that
 * sets it. Because every field is final, each call on one instance forwards the same stored
 * arguments.
 */
package app.compose.panels;

import app.activity.AngleRange;
import app.input.UiHelpers;
import app.layout.params.ArcLayoutParams;
import app.layout.params.EvSpeedometerLayoutParams;
import app.layout.params.GpsTrackerLayoutParams;
import app.layout.params.SpeedometerLayoutType;
import app.support.JsonUtils;
import app.util.ComposeUtils;

import app.state.c_2;
import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

import functions.e_2;

public final class ChartLambda implements e_2 {
  // Selects which composable body invoke runs.
  public final int kind;
  /**
   * Holds a GpsTrackerLayoutParams for kind 0 and an s_2 for kinds 1 and 2; invoke casts it to
   * match.
   */
  public final Object scope;
  /**
   * Holds an AngleRange for kinds 0 and 1 and an EvSpeedometerLayoutParams for kind 2.
   */
  public final Object third;
  public final float scale;
  /**
   * Holds a SpeedometerLayoutType for kinds 0 and 2 and an ArcLayoutParams for kind 1.
   */
  public final Object style;
  public final boolean flag;
  public final int count;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 it;
    switch (kind) {
      case 0:
        GpsTrackerLayoutParams gpsTrackerLayoutParams = (GpsTrackerLayoutParams) this.scope;
        AngleRange panelVisibility = (AngleRange) this.third;
        SpeedometerLayoutType panelLayoutType = (SpeedometerLayoutType) this.style;
        it = (v_2) p;
        ((Integer) p1).intValue();
        // The Integer passed to invoke is unboxed and then ignored, so a null or non-Integer value
        // throws before drawing. The flags come from count alone with bit 0 forced on, so a count
        // of 4 is passed as 5 and 5 stays 5.
        int layoutFlags = c_2.E(count | 1);
        ComposeUtils.drawSpeedometerLayout(gpsTrackerLayoutParams, panelVisibility, scale, panelLayoutType, flag, it, layoutFlags);
        break;
      case 1:
        s_2 modifier = (s_2) this.scope;
        ArcLayoutParams arcLayoutParams = (ArcLayoutParams) this.style;
        AngleRange angleRange = (AngleRange) this.third;
        it = (v_2) p;
        ((Integer) p1).intValue();
        int ringFlags = c_2.E(count | 1);
        UiHelpers.speedometerRing(modifier, arcLayoutParams, angleRange, scale, flag, it, ringFlags);
        break;
      // Runs for kind 2 and for any value other than 0 and 1, although the constructors only set
      // 0, 1 or 2.
      default:
        s_2 xCoordinate = (s_2) this.scope;
        SpeedometerLayoutType accuracyDial = (SpeedometerLayoutType) this.style;
        EvSpeedometerLayoutParams layoutConfig = (EvSpeedometerLayoutParams) this.third;
        it = (v_2) p;
        ((Integer) p1).intValue();
        int speedometerFlags = c_2.E(count | 1);
        JsonUtils.drawSpeedometer(xCoordinate, scale, flag, accuracyDial, layoutConfig, it, speedometerFlags);
        break;
    }
    // Every branch ends here and returns the static b0_2.a; nothing from the drawing calls is
    // returned.
    return b0_2.a;
  }

  public ChartLambda(s_2 modifier, ArcLayoutParams arcLayoutParams, AngleRange angleRange, float scale, boolean flag, int count) {
    this.kind = 1;
    this.scope = modifier;
    this.style = arcLayoutParams;
    this.third = angleRange;
    this.scale = scale;
    this.flag = flag;
    this.count = count;
  }

  public ChartLambda(GpsTrackerLayoutParams gpsTrackerLayoutParams, AngleRange panelVisibility, float scale, SpeedometerLayoutType panelLayoutType, boolean flag, int count) {
    this.kind = 0;
    this.scope = gpsTrackerLayoutParams;
    this.third = panelVisibility;
    this.scale = scale;
    this.style = panelLayoutType;
    this.flag = flag;
    this.count = count;
  }

  public ChartLambda(s_2 modifier, float scale, boolean flag, SpeedometerLayoutType layoutType, EvSpeedometerLayoutParams layoutConfig, int count) {
    this.kind = 2;
    this.scope = modifier;
    this.scale = scale;
    this.flag = flag;
    this.style = layoutType;
    this.third = layoutConfig;
    this.count = count;
  }
}
