/*
 * Finds Throwable's public addSuppressed(Throwable) and getSuppressed methods by reflection once,
 * when the object initialises; a field stays null when nothing matches.
 */
package throwable

object ThrowableSuppressionMethods {
    @JvmField
    val addSuppressedMethod = Throwable::class.java.methods.find {
        it.parameterTypes
            .singleOrNull() == Throwable::class.java && it.name == "addSuppressed"
    }

    @JvmField
    val getSuppressedMethod =
        Throwable::class.java.methods.find { it.name == "getSuppressed" }
}
