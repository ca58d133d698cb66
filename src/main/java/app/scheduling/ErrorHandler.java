/*
 * Coroutine context element whose handleException receives a Throwable and a context, and may
 * itself throw.
 */
package app.scheduling;

import app.coroutine.CoroutineContext;
import app.coroutine.CoroutineElement;

public interface ErrorHandler extends CoroutineElement {
    void handleException(Throwable exception, CoroutineContext context) throws Throwable;
}
