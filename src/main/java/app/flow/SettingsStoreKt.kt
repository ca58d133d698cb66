/*
 * Declares the process-wide preferences DataStore in the file named user_defaults, which
 * SettingsRepository reads and writes.
 */
package app.flow

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: androidx.datastore.core.DataStore<androidx.datastore.preferences.core.Preferences> by preferencesDataStore(name = "user_defaults")
