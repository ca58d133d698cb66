/*
 * Serializes a ParsedAddress to JSON and writes it into one journey_summary row, found by id, when
 * invoked with an a_2 argument; kind 0 targets startAddress and any other kind targets endAddress.
 */
package animation

import database.JourneyTypeConverters
import luo.gpstracker.location.geocoding.ParsedAddress
import r6.a_2

class AddressUpdate(
    val address: ParsedAddress,
    val id: Long,
    val kind: Int
) : (Any?) -> Any? {

    /**
     * The cast throws for null or for any argument that is not an a_2.
     */
    override fun invoke(obj: Any?): Any? {
        val connection = obj as a_2
        if (kind == 0) {
            val statement = connection.Z("UPDATE journey_summary SET startAddress = ? WHERE id = ?")
            try {
                val json = JourneyTypeConverters.parsedAddressToJson(address)
                // A null JSON result takes its own branch with c(1) instead of h.
                if (json == null) {
                    statement.c(1)
                } else {
                    statement.h(1, json)
                }
                statement.b(2, id)
                statement.U()
            } finally {
                // Closing in finally runs even when the conversion or the update throws.
                statement.close()
            }
        } else {
            val statement = connection.Z("UPDATE journey_summary SET endAddress = ? WHERE id = ?")
            try {
                val json = JourneyTypeConverters.parsedAddressToJson(address)
                if (json == null) {
                    statement.c(1)
                } else {
                    statement.h(1, json)
                }
                statement.b(2, id)
                statement.U()
            } finally {
                statement.close()
            }
        }
        return Unit
    }
}
