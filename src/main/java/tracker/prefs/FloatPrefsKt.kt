@file:JvmName("FloatPrefsKt")
package tracker.prefs

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.flow.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** The settings as stored now, for the View screens' synchronous readers. */
fun read(context: Context): Preferences = runBlocking { context.dataStore.data.first() }
