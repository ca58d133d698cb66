package app.compose.screens;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;

import app.journey3.JourneyComposablesKt;
import app.journey4.JourneyViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One class serves several composable bodies. The value of kind decides the runtime types that
 * first through fourth must hold, so a constructor whose arguments do not match its kind fails
 * with ClassCastException inside invoke. Kind 0 is the journey list under the History bar
 * (HistoryScreen's content); the other kinds were split off into MapScreenLambdaBranches.java.
 */
public final class MapScreenLambda implements Function2 {
  // Selects which composable body invoke runs.
  public final int kind;
  public final Object first;
  public final float zoom;
  public final Object second;
  public final Object third;
  public final Object fourth;

  @Override
public Object invoke(Object p, Object p1) {
    Composer composer;
    switch (kind) {
      case 0:
        Modifier modifier = (Modifier) first;
        NavHostController mapState = (NavHostController) second;
        LazyListState lazyListState = (LazyListState) third;
        JourneyViewModel fourth = (JourneyViewModel) this.fourth;
        composer = (Composer) p;
        int journeyFlags = (Integer) p1;
                  // Whether the low two bits differ from 2 and bit 0 of the flags go to
                  // composer.shouldExecute; for example, flags 2 passes false and 0. A false result
                  // skips to the group end instead of the screen.
                  if (composer.shouldExecute((journeyFlags & 3) != 2, journeyFlags & 1)) {
                     // The settings view model is left to its default (null with default bit 32).
                     JourneyComposablesKt.JourneyScreen(modifier, mapState, lazyListState, zoom, fourth, null, composer, 0, 32);
                  } else {
                     composer.skipToGroupEnd();
                  }
                  return Unit.INSTANCE;
    }
    return Unit.INSTANCE;
  }

  public MapScreenLambda(Modifier modifier, NavHostController mapState, LazyListState lazyListState, float zoom, JourneyViewModel journeyViewModel) {
    this.kind = 0;
    this.first = modifier;
    this.second = mapState;
    this.third = lazyListState;
    this.fourth = journeyViewModel;
    this.zoom = zoom;
  }
}
