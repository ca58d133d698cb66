package animation

import java.io.File

/** Shared body of several lambdas; [caseIndex] selects the one that runs. */
class DispatchLambda(
    val caseIndex: Int,
    val capturedB: Any?,
    val capturedC: Any?
) : (Any?) -> Any? {

  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      14 -> {
        val b = capturedB as (Any?, Any?) -> Any?
        val c = capturedC as File
        val p1 = p1 as Throwable
        b.invoke(c, p1)
        Unit
      }
      // The other bodies R8 merged in wait in DispatchLambdaBranches.kt.
      else -> Unit
    }
  }
}
