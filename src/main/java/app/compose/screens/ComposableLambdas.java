/*
 * Builds five ComposableLambda instances once, in the static initializer, and shares them through
 * static final fields. Each wraps a ComposeLambdaHolder built with a consecutive number from 15 to
 * 19 and is registered under its own fixed integer key. The false argument is
 * composableLambdaInstance's tracked parameter, so none of the five is tracked.
 */
package app.compose.screens;

import app.ui2.ComposeLambdaHolder;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
  public static final ComposableLambda titleLambda;
  public static final ComposableLambda subtitleLambda;
  public static final ComposableLambda bodyLambda;
  public static final ComposableLambda footerLambda;
  public static final ComposableLambda actionLambda;

  static {
    var holder1 = new ComposeLambdaHolder(15);
    titleLambda=ComposableLambdaKt.composableLambdaInstance(1933474095,false,holder1);
    var holder2 = new ComposeLambdaHolder(16);
    subtitleLambda=ComposableLambdaKt.composableLambdaInstance(-569759669,false,holder2);
    var holder3 = new ComposeLambdaHolder(17);
    bodyLambda=ComposableLambdaKt.composableLambdaInstance(-431829438,false,holder3);
    var holder4 = new ComposeLambdaHolder(18);
    footerLambda=ComposableLambdaKt.composableLambdaInstance(-123661717,false,holder4);
    var holder5 = new ComposeLambdaHolder(19);
    actionLambda=ComposableLambdaKt.composableLambdaInstance(1257498570,false,holder5);
  }
}
