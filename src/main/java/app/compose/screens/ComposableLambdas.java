package app.compose.screens;

import app.ui2.ComposeLambdaHolder;

import app.compose2.d_2;

public abstract class ComposableLambdas {
  public static final d_2 titleLambda;
  public static final d_2 subtitleLambda;
  public static final d_2 bodyLambda;
  public static final d_2 footerLambda;
  public static final d_2 actionLambda;

  static {
    // Each field pairs a fixed holder index from 15 to 19 with a fixed integer key. Keep every
    // pairing unchanged when fields are reordered or added.
    var holder1 = new ComposeLambdaHolder(15);
    titleLambda=new d_2(1933474095,holder1,false);
    var holder2 = new ComposeLambdaHolder(16);
    subtitleLambda=new d_2(-569759669,holder2,false);
    var holder3 = new ComposeLambdaHolder(17);
    bodyLambda=new d_2(-431829438,holder3,false);
    var holder4 = new ComposeLambdaHolder(18);
    footerLambda=new d_2(-123661717,holder4,false);
    var holder5 = new ComposeLambdaHolder(19);
    actionLambda=new d_2(1257498570,holder5,false);
  }
}
