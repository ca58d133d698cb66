/*
 * Shared helpers for the compose2 code: empty sentinel values, a bit-shift computation, a
 * current-thread-id accessor, rememberCallable, which keeps one d_2 per composer slot and swaps
 * its callable, and isEquivalent, which compares two h2_2 values.
 */
package app.compose2

import app.state.h2_2
import app.state.o_2
import app.state.v_2
import app.types.e_2

val emptyStackTrace = arrayOfNulls<StackTraceElement>(0)

val emptyBucket = k_2(0, LongArray(0), arrayOfNulls<Any>(0))

/**
 * The shift is blockSize % 10 * 3 + 1. For example, root 1 with blockSize 12 gives 2 * 3 + 1 = 7,
 * and 1 shl 7 = 128.
 */
fun computeShift(root: Int, blockSize: Int) = root shl (blockSize % 10 * 3 + 1)

@Suppress("NOTHING_TO_INLINE")
inline fun currentThreadId() = Thread.currentThread().id

fun invokeComposable(
    composer: v_2,
    composable: (v_2, Int) -> Unit
) = composable(composer, 1)

/**
 * Remembers a [d_2] wrapping [callable] in [composer]. When a previously set callable is
 * replaced and the lambda is tracked, its recompose scopes are invalidated.
 */
fun rememberCallable(
    arity: Int,
    callable: e_2,
    composer: v_2,
): d_2 {
    var lambda: Any? = composer.R()
    // If R returns the o_2.a marker, a new tracked d_2 is created and passed to q0.
    if (lambda === o_2.a) {
        lambda = d_2(arity, callable, true)
        composer.q0(lambda)
    }

    lambda = lambda as d_2
    if (lambda.c != callable) {
        // A null previous callable means this is the first assignment, so nothing is invalidated.
        val inserting = lambda.c == null
        lambda.c = callable
        if (!inserting) {
            if (lambda.b) {
                val old = lambda.d
                if (old != null) {
                    // Each old d and e entry gets b(entry, null) called on its a, and then the
                    // references are cleared so that a later change does not repeat the call.
                    old.a?.b(old, null)
                    lambda.d = null
                }

                val oldDependencies = lambda.e
                if (oldDependencies != null) {
                    for (i in oldDependencies.indices) {
                        val oldDependency = oldDependencies[i] as h2_2
                        oldDependency.a?.b(oldDependency, null)
                    }

                    oldDependencies.clear()
                }
            }
        }
    }

    return lambda
}

/**
 * A null w1 counts as equivalent. Otherwise the pair is equivalent if w1.b() is false, the two are
 * equal, or they share c. When w1.b() is true and w1 != w2, a null w2 throws at w2!!.
 */
fun isEquivalent(w1: h2_2?, w2: h2_2?): Boolean {
    if (w1 == null) return true
    return !w1.b() || w1 == w2 || w1.c == w2!!.c
}
