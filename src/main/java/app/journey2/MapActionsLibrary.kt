// Split out of MapActions.kt (an R8 merge): kind 1, a copy of runtime-saveable's SaveableHolder update
// (rememberSaveable), with its constructor. The served library holds it (build/left-out.txt group 2).

    constructor(
        holder: k1.a_2,
        saver: k1.i_2,
        registry: k1.e_2,
        key: String,
        value: Any?,
        inputs: Array<Any?>,
    ) {
        kind = 1
        scopeOrHolder = holder
        stateOrSaver = saver
        readyOrRegistry = registry
        trackOrKey = key
        cameraOrValue = value
        contextOrInputs = inputs
    }

    // from invoke's when (kind):
            else -> {
                // Any kind other than 0 takes this branch.
                val holder = scopeOrHolder as k1.a_2
                val saver = stateOrSaver as k1.i_2
                val registry = readyOrRegistry as k1.e_2
                val key = trackOrKey as String
                val inputs = contextOrInputs as Array<Any?>
                val registryChanged: Boolean
                // The registry is compared by identity, the key by equality.
                if (holder.b !== registry) {
                    holder.b = registry
                    registryChanged = true
                } else {
                    registryChanged = false
                }
                val changed: Boolean
                if (holder.c != key) {
                    holder.c = key
                    changed = true
                } else {
                    changed = registryChanged
                }
                // Saver, value and inputs are always overwritten, even when neither the registry
                // nor the key changed.
                holder.a = saver
                holder.d = cameraOrValue
                holder.e = inputs
                val entry = holder.f
                // Re-register under the new registry or key
                if (entry != null && changed) {
                    (entry as a9.c_2).N()
                    // The old entry is dropped only when the registry or key changed.
                    holder.f = null
                    holder.d()
                }
            }
