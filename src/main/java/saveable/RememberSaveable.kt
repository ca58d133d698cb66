/*
 * Remembers a value across composition and restores it through an e_2 registry looked up from the
 * composer, keyed by a base-36 string. rememberSaveableImpl reads two slots through R in a fixed
 * order: first the a_2 state holder, then the cl.e_2 object that it hands to b1.c_2.i. The wrapper
 * functions copy their input array and fix the changed bits before delegating.
 */
package saveable

import app.state.v_2
import saveable.a_2
import saveable.c_2
import saveable.e_2
import saveable.g_2
import saveable.i_2
import saveable.j

val defaultSaver: j = j(ji.t_2(3), hl.b_2(23))

fun unsavableMessage(value: Any?): String =
    "$value cannot be saved using the current SaveableStateRegistry. The default implementation only" +
        " supports types which can be stored inside the Bundle. Please consider" +
        " implementing a custom Saver for this class and pass it to rememberSaveable()."

fun autoSaver(save: (Any?, Any?) -> Any?, restore: (Any?) -> Any?): j =
    j(gk.a_2(1, save), restore)

fun rememberSaveable3(values: Array<Any?>, saver: i_2?, init: () -> Any?, composer: v_2, changed: Int): Any? =
    rememberSaveableImpl(values.copyOf(), saver, init, composer, 0x180 or (changed shl 3 and 0x1c00), 0)

@Suppress("UNCHECKED_CAST")
fun rememberSaveableImpl(
    inputs: Array<Any?>,
    saver: i_2?,
    init: () -> Any?,
    composer: v_2,
    changed: Int,
    mask: Int,
): Any? {
    // Bit 2 of the mask selects the default saver.
    val activeSaver = (if ((mask and 2) != 0) defaultSaver else saver) as i_2
    // The key is T in base 36, so a T of 100 gives "2s".
    val key = composer.T.toString(36)
    val registry = composer.k(g_2.a) as e_2?
    var holder = composer.R()
    if (holder === b1.o_2.a) {
        // On the first pass, a value consumed from the registry under the key is restored with the
        // saver, and init() is the fallback.
        val consumed = registry?.d(key)
        val restored = if (consumed != null) activeSaver.a(consumed) else null
        val initial = restored ?: init()
        holder = a_2(activeSaver, registry, key, initial, inputs)
        composer.q0(holder)
    }
    val state = holder as a_2
    val stateInputs = state.e
    
    val inputsMatch = inputs.contentEquals(stateInputs)
    // Different inputs, or a null stored value, make init() run again on this pass.
    val restoredValue = if (inputsMatch) state.d else null
    val resultValue = restoredValue ?: init()
    
    // Infix or evaluates every operand, so each i and g call runs on every pass. With changed
    // 3456, (0 xor 0x30) = 48 > 32, so the saver is compared as well.
    val shouldRecreate = composer.i(state) or
        ((changed and 0x70 xor 0x30) > 32 && composer.i(activeSaver) || (changed and 0x30) == 32) or
        composer.i(registry) or
        composer.g(key) or
        composer.i(resultValue) or
        composer.i(inputs)
    
    var savedValue = composer.R()
    if (shouldRecreate || savedValue === b1.o_2.a) {
        val newRegistry = cl.e_2(
            state,
            activeSaver,
            registry,
            key,
            resultValue,
            inputs
        )
        composer.q0(newRegistry)
        savedValue = newRegistry
    }
    b1.c_2.i(savedValue as () -> Unit, composer)
    return resultValue
}

fun rememberSaveable2(values: Array<Any?>, init: () -> Any?, composer: v_2): Any? =
    rememberSaveableImpl(values.copyOf(), defaultSaver, init, composer, 3456, 0)

@Suppress("UNCHECKED_CAST")
fun rememberSaveableHolder(composer: v_2): c_2 {
    composer.f0(1967008021)
    val values = emptyArray<Any?>()
    var init = composer.R()
    if (init === b1.o_2.a) {
        init = af.c_2(10)
        composer.q0(init)
    }
    val holder = rememberSaveable3(values, c_2.e, init as () -> Any?, composer, 384) as c_2
    // c is set from the registry lookup on every call, not only when the holder is created.
    holder.c = composer.k(g_2.a) as e_2?
    composer.r(false)
    return holder
}
