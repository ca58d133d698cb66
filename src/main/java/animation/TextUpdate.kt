/*
 * Writes text into one journey_summary row by id: kind 0 sets description and any other kind sets
 * title, returning Unit either way.
 */
package animation

import r6.a_2

class TextUpdate(
    val text: String,
    val id: Long,
    val kind: Int
) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val connection = obj as a_2
        if (kind == 0) {
            val statement = connection.Z("UPDATE journey_summary SET description = ? WHERE id = ?")
            try {
                statement.h(1, text)
                statement.b(2, id)
                statement.U()
            } finally {
                statement.close()
            }
        } else {
            val statement = connection.Z("UPDATE journey_summary SET title = ? WHERE id = ?")
            try {
                // The let wraps the same call that the description branch makes directly.
                text.let { statement.h(1, it) }
                statement.b(2, id)
                statement.U()
            } finally {
                statement.close()
            }
        }
        return Unit
    }
}
