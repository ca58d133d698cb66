/*
 * Continuation that stores the value it is resumed with and re-enters Step.run with itself. It
 * keeps its chain, and public state, owner and result slots that run can read and write between
 * suspensions.
 */
package app.coroutine3;

import app.coroutine2.ContinuationImpl;

public final class ChainStep extends ContinuationImpl {
  
  public final Step chain;
  public int state;
  public Step owner;
  public Object result;

  public ChainStep (Step chain1, ContinuationImpl completion) {
    super(completion);
    this.chain = chain1;
  }

  public final Object invokeSuspend (Object it) {
    this.result = it;
    // Sets only the sign bit of state and leaves its lower bits untouched before control returns
    // to run.
    this.state |= Integer.MIN_VALUE;
    return this.chain.run(this);
  }
}
