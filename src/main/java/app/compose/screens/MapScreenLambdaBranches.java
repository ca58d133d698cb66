/*
 * Carries up to four captured objects and a zoom value. On invoke it runs one of three composable
 * bodies chosen by kind: the track-start card and polyline for kind 1, drawSpeedometerText for
 * kind 2, and statsContent for any other kind. The five-argument constructor always sets kind 1.
 * The other constructor takes kind from its caller and stores a modifier in first. invoke reads
 * its first argument as the composer, and only kind 1 reads the Integer second argument.
 */
package app.compose.screens;

// Split out of MapScreenLambda.java, whose kind 0 (the journey list under the History bar) builds:
// kind 1 (the live Google map's start marker and track polyline) waits for the live map, kind 2
// (ComposeUtils.drawSpeedometerText) and the stats body (SettingsComposables.statsContent), restart
// bodies of composables that no file holds, for the dashboard's speedometer parts; this file stays
// in group 4 of build/left-out.txt.

import android.content.Context;

import androidx.lifecycle.d1_2;

import app.flow.SettingsViewModel;
import app.journey3.JourneyComposablesKt;
import app.journey4.JourneyViewModel;
import app.tracking.CurrentTrackData;
import app.ui.settings2.SettingsComposables;
import app.util.ComposeUtils;

import app.state.c_2;
import app.state.l1_2;
import app.state.v_2;

import com.google.android.gms.maps.model.LatLng;

import format.DateFormats;

import app.types.b0_2;

import java.util.List;

import luo.gpstracker.R;

import markers.MapMarkers;

import n1.s_2;

import app.map2.u_2;

import te.i_2;

import track.ui.TrackFlowsViewModel;
import track.ui.TrackViewModel;

import u1.j0_2;

import functions.e_2;

public final class MapScreenLambdaBranches implements e_2 {
  // Selects which composable body invoke runs.
  public final int kind;
  /**
   * Holds the track start LatLng for kind 1, where null means no card is drawn, and a modifier for
   * the other kinds.
   */
  public final Object first;
  /**
   * Kind 1 passes zoom to the polyline call; the other kinds pass it as the float right after the
   * modifier.
   */
  public final float zoom;
  public final Object second;
  public final Object third;
  public final Object fourth;

  @Override
public Object invoke(Object p, Object p1) {
    v_2 composer;
    switch (kind) {
      case 1:
        LatLng trackStart = (LatLng) first;
        TrackViewModel currentTrackViewModel = (TrackViewModel) second;
        Context context = (Context) third;
        l1_2 polylineState = (l1_2) this.fourth;
        composer = (v_2) p;
        int trackFlags = (Integer) p1;
        // W gets bit 0 of the flags and a second argument that is false only when the low two bits
        // are exactly 2, as with flags 2. When W returns false, Z() runs instead of the body.
        if (composer.W(trackFlags & 1, (trackFlags & 3) != 2)) {
          // Both branches call f0 with a distinct key and share the one r(false) after them; the
          // null branch does nothing else.
          if (trackStart == null) {
            composer.f0(1953196131);
          } else {
            composer.f0(1953196132);
            // The card's time text is the startTime of firstFlow's current value, formatted with
            // the context and the argument 2, so it is read fresh on each run of this body.
            MapMarkers.ShowMessageCard(i_2.i(trackStart, composer, 0), "A", ComposeUtils.getStringResource(R.string.start_time, composer),
                DateFormats.formatDateDefault(((CurrentTrackData) currentTrackViewModel.firstFlow.getValue()).startTime, context, 2), null, composer, 48, 16);
          }
          composer.r(false);
          i_2.g((List) polylineState.getValue(), j0_2.d(4282549748L), null, null, false, zoom, null, composer, 384);
        } else {
          composer.Z();
        }
        return b0_2.a;
      case 2:
        s_2 speedometerModifier = (s_2) first;
        b3.e_2 shape = (b3.e_2) second;
        TrackFlowsViewModel trackFlowsViewModel = (TrackFlowsViewModel) third;
        SettingsViewModel settingsViewModel = (SettingsViewModel) this.fourth;
        composer = (v_2) p;
        // Kind 2 and the default ignore p1 and pass fixed flags from c_2.E to their body: 49 here
        // and 1 below.
        int speedometerFlags = c_2.E(49);
        ComposeUtils.drawSpeedometerText(speedometerModifier, zoom, shape, trackFlowsViewModel, settingsViewModel, composer, speedometerFlags);
        break;
      default:
        s_2 statsModifier = (s_2) first;
        TrackFlowsViewModel trackFlowsViewModel2 = (TrackFlowsViewModel) second;
        SettingsViewModel settingsViewModel2 = (SettingsViewModel) third;
        TrackViewModel trackViewModel = (TrackViewModel) this.fourth;
        composer = (v_2) p;
        int statsFlags = c_2.E(1);
        SettingsComposables.statsContent(statsModifier, zoom, trackFlowsViewModel2, settingsViewModel2, trackViewModel, composer, statsFlags);
        break;
    }
    return b0_2.a;
  }

  public MapScreenLambdaBranches(s_2 modifier, float zoom, Object second, d1_2 third, d1_2 fourth, int flags, int kind) {
    this.kind = kind;
    this.first = modifier;
    this.zoom = zoom;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }

  public MapScreenLambdaBranches(LatLng trackStart, float zoom, TrackViewModel trackViewModel, Context context, l1_2 polylineState) {
    this.kind = 1;
    this.first = trackStart;
    this.zoom = zoom;
    this.second = trackViewModel;
    this.third = context;
    this.fourth = polylineState;
  }
}
