/*
 * Contract for a source that resolves through a continuation and exposes a session, a nullable
 * scale and a nullable readiness flag.
 */
package app.coroutine3;

import app.coroutine.Continuation2;
import di.Session;

public interface Source {
  
  public Object resolve (Continuation2 completion);
  
  
  public Session getSession ();
  
  Double getScale ();
  
  Boolean isReady ();
}
