@file:JvmName("JourneyReader")
package core.util

import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import luo.gpstracker.db.DatabaseModule
import luo.gpstracker.db.entity.JourneySummary

/** The recorded journeys, newest first, from the app's journey database. */
fun allJourneys(context: Context): List<JourneySummary> {
    val database = DatabaseModule.createDatabase(context.applicationContext)
    try {
        return runBlocking { database.getJourneyDao().getAllJourneys().first() }
    } finally {
        database.close()
    }
}
