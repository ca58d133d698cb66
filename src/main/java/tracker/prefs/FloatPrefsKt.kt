@file:JvmName("FloatPrefsKt")
package tracker.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.flow.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The settings as stored now, for the View screens' synchronous readers. */
fun read(context: Context): Preferences = runBlocking { context.dataStore.data.first() }

/** Stores one of the settings, for the View screens' synchronous writers. */
fun <T> write(context: Context, key: Preferences.Key<T>, value: T) {
    runBlocking { context.dataStore.edit { it[key] = value } }
}
