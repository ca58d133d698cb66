/*
 * Continuation used by Machine. On resumption it saves the incoming value in lastResult, sets the
 * sign bit of label and calls host.resume with itself. It returns whatever resume returns.
 */
package app.coroutine3;

import app.coroutine2.ContinuationImpl;
import semaphore.Mutex;

public final class SuspendStep extends ContinuationImpl {
  
  public final Machine host;
  public Mutex owner;
  public Object result;
  public Object lastResult;
  public int label;

  public SuspendStep (Machine host1, ContinuationImpl completion) {
    super(completion);
    this.host = host1;
  }

  public final Object invokeSuspend (Object it) {
    this.lastResult = it;
    this.label |= Integer.MIN_VALUE;
    return this.host.resume(this);
  }
}
