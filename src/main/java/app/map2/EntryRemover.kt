/*
 * Builds a deferred action that writes one of EntryHolder's two collections back without a given
 * MarkerItem. Kind 0 copies the set, leaving out only the first element equal to the entry. Kind
 * 1, while holding holder.lock, keeps the list only up to the entry. Either way a fresh collection
 * is written through r(null, ...), and a null current value throws.
 */
package app.map2

class EntryRemover private constructor(val kind: Int, val holder: EntryHolder, val entry: MarkerItem) : () -> Any? {
    constructor(holder: EntryHolder, entry: MarkerItem) : this(0, holder, entry) {
    }

    /**
     * Choosing this overload alone selects kind 1, truncation at the entry.
     */
    constructor(holder: EntryHolder, entry: MarkerItem, truncate: Boolean) : this(1, holder, entry) {
    }

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val channel = holder.setHolder
                val value = channel.value!! as Set<*>
                val collection = LinkedHashSet<Any?>(hh.x_2.T(value.size))
                var removed = false
                for (o in value) {
                    var keep = true
                    if (!removed && o == entry) {
                        removed = true
                        keep = false
                    }
                    if (keep) collection.add(o)
                }
                channel.r(null, collection)
            }
            else -> {
                // The lock spans both the read and the write back, so other code locking
                // holder.lock never sees them interleaved.
                synchronized(holder.lock) {
                    val channel = holder.listHolder
                    val value = channel.value!! as Iterable<*>
                    val list = ArrayList<Any?>()
                    for (o in value) {
                        // Everything from the first match onward is dropped: [a, e, b] with entry
                        // e becomes [a]; if e is absent the whole list is copied.
                        if (o == entry) break
                        list.add(o)
                    }
                    channel.r(null, list)
                }
            }
        }
        return Unit
    }
}
