/*
 * Wraps a copied map as a key whose equality and hash come only from its entries, so insertion
 * order does not matter.
 */
package app.cache2

class CacheKey : Any {
    val entries: LinkedHashMap<out Any?, Any?>
    
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CacheKey) return false
        // Map equality applies: keys built from {a=1, b=2} and {b=2, a=1} are equal.
        return this.entries == other.entries
    }
    override fun hashCode(): Int {
        return entries.hashCode()
    }
    companion object {
        val EMPTY: CacheKey = CacheKey()
    }
    // Keeps its own copy of the given map
    constructor(mapDelegate: Map<*, *>) {
        entries = LinkedHashMap<Any?, Any?>(mapDelegate)
    }
    constructor() : this(emptyMap<Any?, Any?>())
}
