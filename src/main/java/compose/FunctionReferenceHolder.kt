/*
 * Stores a function as FunctionReferenceImpl; passing a plain lambda throws ClassCastException at
 * construction.
 */
package compose

import kotlin.jvm.internal.FunctionReferenceImpl

abstract class FunctionReferenceHolder(function: (Any?, Any?) -> Any?) {
    val functionReference = function as FunctionReferenceImpl
}
