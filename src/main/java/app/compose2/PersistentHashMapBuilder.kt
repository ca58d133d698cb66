/*
 * Mutable map builder over the persistent map h. It keeps the current root node in b and the size
 * in e. Each mutation replaces b with the node returned by a k_2 operation that receives the
 * builder itself, and those node operations report the previous value through c and size changes
 * through f. b() produces a new h only when the root has changed, and d counts the calls to f.
 */
package app.compose2

import app.state.e2_2
import app.state.m3_2
import g1.c_2
import g1.f_2
import g1.k_2
import i1.a_2
import i1.b_2

class PersistentHashMapBuilder(
    var f: h,
) : AbstractMutableMap<e2_2, m3_2>() {
    // Value reported back by the node operations
    var c: m3_2? = null

    var d: Int = 0

    var a: b_2 = b_2()

    var b: k_2 = f.a

    var e: Int = f.b

    // Returns the persistent map, creating a new one if the root node changed
    fun b(): h {
        var map = f
        // This is an identity check, so if no operation replaced the root, the existing map is
        // returned unchanged.
        if (b !== map.a) {
            a = b_2()
            map = h(b, e)
        }
        f = map
        return map
    }

    fun c(key: Any?): Boolean {
        // A null key hashes to 0, and the search starts at shift 0 from the root.
        return b.d(key?.hashCode() ?: 0, 0, key)
    }

    override fun clear() {
        b = k_2.e
        // f(0) sets the size to zero and bumps d.
        f(0)
    }

    override fun containsKey(key: e2_2): Boolean {
        return c(key)
    }

    override fun containsValue(value: m3_2): Boolean {
        return super.containsValue(value)
    }

    fun d(key: Any?): Any? {
        return b.g(key?.hashCode() ?: 0, 0, key)
    }

    fun e(key: Any?): m3_2? {
        c = null
        val newNode = b.n(key?.hashCode() ?: 0, key, 0, this)
        // A null result from n means the map is now empty, so the shared k_2.e node replaces it.
        b = newNode ?: k_2.e
        return c
    }

    override val entries: MutableSet<MutableMap.MutableEntry<e2_2, m3_2>>
        get() = f_2(0, this)

    fun f(size: Int) {
        e = size
        d++
    }

    override fun get(key: e2_2): m3_2? {
        return d(key) as m3_2?
    }

    override fun getOrDefault(key: e2_2, defaultValue: m3_2): m3_2 {
        return super.getOrDefault(key, defaultValue)
    }

    override val keys: MutableSet<e2_2>
        get() = f_2(1, this)

    override fun put(key: e2_2, value: m3_2): m3_2? {
        // c is reset first, so put returns null unless the node operation records a previous
        // value.
        c = null
        b = b.l(key.hashCode(), key, value, 0, this)
        return c
    }

    override fun putAll(from: Map<out e2_2, m3_2>) {
        val fromPersistentHashMap = from as? c_2
            ?: (from as? PersistentHashMapBuilder)?.b()
        if (fromPersistentHashMap != null) {
            val updateCounter = a_2()
            updateCounter.a = 0
            val expectedSize = e
            b = b.m(fromPersistentHashMap.a, 0, updateCounter, this)
            // For example, with a current size of 3, a source of size 4, and updateCounter.a of 1
            // from m, newSize is 3 + 4 - 1 = 6, and f runs only when that differs from 3.
            val newSize = fromPersistentHashMap.b + expectedSize - updateCounter.a
            if (expectedSize != newSize) {
                f(newSize)
            }
            return
        }
        // Any other kind of map is merged entry by entry through AbstractMutableMap's put.
        super.putAll(from)
    }

    override fun remove(key: e2_2, value: m3_2): Boolean {
        val oldSize = e
        val newNode = b.o(key.hashCode(), key, value, 0, this)
        b = newNode ?: k_2.e
        // Removal counts as successful only if the node operation changed the size through f.
        return oldSize != e
    }

    override val size: Int
        get() = e

    override val values: MutableCollection<m3_2>
        get() = g1.h(this, 0)

    override fun remove(key: e2_2): m3_2? {
        return e(key)
    }
}
