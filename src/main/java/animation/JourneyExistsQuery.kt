/*
 * Checks whether a journey_summary row already has the same start and end times and the same four
 * coordinates, returning a Boolean.
 */
package animation

import r6.a_2

class JourneyExistsQuery(
    val startTime: Long,
    val endTime: Long,
    val startLatitude: Double,
    val startLongitude: Double,
    val endLatitude: Double,
    val endLongitude: Double
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val connection = obj as a_2
        // All six columns must match exactly, the Double coordinates included, for a row to count.
        val query = """
    SELECT EXISTS(
        SELECT 1 
        FROM journey_summary 
        WHERE startTime = ?
          AND endTime = ?
          AND startLatitude = ?
          AND startLongitude = ?
          AND endLatitude = ?
          AND endLongitude = ?
    )
"""
        val statement = connection.Z(query)
        try {
            statement.b(1, startTime)
            statement.b(2, endTime)
            statement.a(3, startLatitude)
            statement.a(4, startLongitude)
            statement.a(5, endLatitude)
            statement.a(6, endLongitude)
            // SELECT EXISTS yields 1 or 0, so after a true U() a nonzero column 0 means a match; a
            // false U() gives false.
            val exists = statement.U() && statement.getLong(0).toInt() != 0
            return exists
        } finally {
            statement.close()
        }
    }
}
