/*
 * Builds asynchronous Handlers, meaning messages that are not held back by sync barriers. When the
 * object initializes, it also wraps one such handler for the main looper in a
 * MainHandlerDispatcher. On API 28 and above the handler comes from Handler.createAsync through
 * reflection. Below that it comes from the three-argument constructor with async set to true.
 */
package app.crash

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
object HandlerCompat {
    const val flags = 0

    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        }
        // If that constructor is not found, this returns a plain synchronous Handler(looper).
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // The arguments are the looper, a null callback and async true.
        return constructor.newInstance(looper, null, true)
    }

    internal val Main: MainHandlerDispatcher?

    init {
        // A failure to build the main-thread dispatcher leaves it as null
        Main = runCatching {
            MainHandlerDispatcher(createHandler(Looper.getMainLooper()))
        }.getOrNull()
    }

    @Volatile
    private var choreographer: Choreographer? = null
}
