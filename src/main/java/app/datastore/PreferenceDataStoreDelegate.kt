/*
 * Supplies a Context property delegate that builds one PreferenceDataStore per delegate instance
 * on first access and returns that cached store afterwards. The first getValue call runs under a
 * lock. It turns the application context into a migrations list, assembles file storage from a
 * preferences serializer and producers, and adds a corruption handler and one migration factory.
 * It then creates a DataStoreImpl bound to the given scope. Later reads return the volatile cache
 * field without taking the lock.
 */
package app.datastore

import android.content.Context
import app.state.DispatchLambda
import app.scheduling.CoroutineScope
import app.speedometer.ui.TaggedHandler
import app.sessions.PreferencesMigrationLambda
import app.map2.ProducerLambda
import app.functions.FileProducerLambda
import r4.DataStoreImpl
import r4.FileStorage
import functions.UnaryFunction
import v4.PreferenceDataStore
import v4.PreferencesSerializer
import kotlin.reflect.KProperty

class PreferenceDataStoreDelegate(
    val name: String,
    val produceMigrations: UnaryFunction,
    val scope: CoroutineScope
) {

    /**
     * Volatile so the unlocked read in getValue sees a store fully published by another thread.
     */
    @Volatile
    var cachedDataStore: PreferenceDataStore? = null
    val lock = Any()

    operator fun getValue(thisRef: Context, property: KProperty<*>): PreferenceDataStore {
        return cachedDataStore ?: synchronized(lock) {
            // The second check inside the lock stops two racing threads from each building a
            // store.
            if (cachedDataStore == null) {
                val applicationContext = thisRef.applicationContext
                // Throws if the context has no application context or if produceMigrations returns
                // something other than a List.
                val produceMigrations = produceMigrations.invoke(applicationContext!!) as List<*>

                val produceFile = DispatchLambda(28, applicationContext, this)
                val serializer = PreferencesSerializer
                val producePath = FileProducerLambda(produceFile, 26)
                val coordinatorProducer = ProducerLambda(15)
                val storage = FileStorage(serializer, coordinatorProducer, producePath)
                val corruptionHandler = TaggedHandler(19)
                val migrationFactories = listOf(
                    PreferencesMigrationLambda(
                        produceMigrations,
                        null,
                        11
                    )
                )
                val dataStore = DataStoreImpl(storage, migrationFactories, corruptionHandler, scope)

                // the created store is wrapped twice
                this.cachedDataStore = PreferenceDataStore(PreferenceDataStore(dataStore))
            }
            // Non-null here because it was set just above or by the thread that held the lock
            // earlier.
            cachedDataStore!!
        }
    }
}
