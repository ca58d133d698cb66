/*
 * Stores values in map under string keys that formatKey builds from the components, and copies
 * each put and each hit into recentKeys.
 */
package app.cache2

import app.speedometer.ui.CoroutineScopeHolder

class KeyedCache {
    /**
     * Both maps must be assigned before get or put; the constructor leaves them unset.
     */
    lateinit var map: kotlin.collections.MutableMap<String?, Any?>
    lateinit var recentKeys: kotlin.collections.LinkedHashMap<String?, Any?>

    // Every hit is also recorded in recentKeys
    fun get(keyNamespace: CoroutineScopeHolder, vararg keyComponents: Any?): Any? {
        val cacheKey: String = keyNamespace.formatKey(*keyComponents)
        val cachedValue = map.get(cacheKey)
        // A miss returns null and leaves recentKeys as it was.
        if (cachedValue != null) {
            recentKeys.put(cacheKey, cachedValue)
        }
        return cachedValue
    }

    fun put(keyNamespace: CoroutineScopeHolder, keyComponents: Array<out Any?>, value: Any) {
        val cacheKey: String = keyNamespace.formatKey(*keyComponents)
        map.put(cacheKey, value)
        recentKeys.put(cacheKey, value)
    }
    constructor() {

    }
}
