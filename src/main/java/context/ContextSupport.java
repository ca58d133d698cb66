/*
 * Chooses one process-wide context manager when the class initializes and exposes the calling
 * thread's current scoped context. The static block loads and instantiates the OpenTelemetry shim
 * manager if its class is present. Only ClassNotFoundException leads to the logged fallback, so
 * any other exception escapes the initializer. currentContext reads the thread-local slot and uses
 * the root context when the thread has none.
 */
package context;

import app.dispatch.MultiTypeAdapter;
import app.maps.support.MapSupport;

import java.util.logging.Level;
import java.util.logging.Logger;

import scope.ContextStorageHolder;
import scope.ScopedContext;
import scope.ThreadLocalStorage;

/**
 * Uses {@code io.opentelemetry.opencensusshim.OpenTelemetryContextManager} when it can be loaded and
 * falls back to the default context manager otherwise.
 */
public abstract class ContextSupport {
  public static final Logger LOGGER = Logger.getLogger(ContextSupport.class.getName());

  public static final FallbackContextManager contextManager;

  static {
    ClassLoader loader = FallbackContextManager.class.getClassLoader();
    FallbackContextManager contextManagerFromOpenTelemetry;
    try {
      // Passing true runs the shim class's static initializers, and FallbackContextManager's own
      // loader decides where the class is found.
      Class<?> clazz = Class
              .forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager",
                      true, loader);
      contextManagerFromOpenTelemetry = (FallbackContextManager) MapSupport
              .instantiateProvider(clazz, FallbackContextManager.class);
    } catch (final ClassNotFoundException exception) {
      LOGGER.log(
              Level.FINE,
              "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation.",
              exception
      );
      contextManagerFromOpenTelemetry = new FallbackContextManager();
    }
    contextManager = contextManagerFromOpenTelemetry;
  }

  public static MultiTypeAdapter currentContext() {
    contextManager.getClass();
    // Reading the logger initializes the context class.
    Logger contextLogger = ScopedContext.LOGGER;
    ((ThreadLocalStorage) ContextStorageHolder.storage).getClass();
    ScopedContext current = (ScopedContext) ThreadLocalStorage.threadLocal.get();
    // A thread that never attached a context sees ROOT rather than null.
    if (current == null) {
      current = ScopedContext.ROOT;
    }
    ScopedContext context = current == null ? ScopedContext.ROOT : current;
    return new MultiTypeAdapter(context, 9);
  }
}
