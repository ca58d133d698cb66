/*
 * Resumption hook for Lambda: it records the value passed in, marks label with its sign bit and
 * calls parent.invoke. The call gets a null first argument and this object as the continuation.
 */
package app.coroutine3;

import app.coroutine2.ContinuationImpl;

public final class LambdaStep extends ContinuationImpl {
  
  public final Lambda parent;
  public Object result;
  public int label;
  
  public final Object invokeSuspend (Object it) {
    this.result = it;
    this.label |= Integer.MIN_VALUE;
    // Whatever invoke returns goes straight back to the caller of invokeSuspend.
    return this.parent.invoke(null, this);
  }
  
  public LambdaStep (Lambda parent1, ContinuationImpl completion) {
    super(completion);
    this.parent = parent1;
  }
}
