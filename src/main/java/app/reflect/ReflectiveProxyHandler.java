/*
 * Forwards every call made on a dynamic proxy to a Dispatcher: it looks up the method with the
 * same name and parameter types by reflection and invokes it on the stored target.
 */
package app.reflect;

import app.messaging.Dispatcher;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveProxyHandler implements InvocationHandler {
    public final Dispatcher target;

    public ReflectiveProxyHandler(Dispatcher target) {
        this.target = target;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) throws Throwable {
        Dispatcher target = this.target;
        ClassLoader classLoader = Dispatcher.class.getClassLoader();
        try {
            // The declaring class is loaded again by name through Dispatcher's class loader, with
            // initialization. getDeclaredMethod finds only methods declared directly on that class
            // with exactly these parameter types.
            Class<?> cls = Class.forName(method.getDeclaringClass().getName(), true, classLoader);
            return cls.getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(target, objArr);
        } catch (InvocationTargetException e) {
            // Unwrapped so that callers see the target's own exception instead of the reflection
            // wrapper. Other lookup or access failures are rethrown unchecked, with the method
            // named in the message.
            throw e.getTargetException();
        } catch (ReflectiveOperationException e2) {
            throw new RuntimeException("Reflection failed for method " + method, e2);
        }
    }
}
