/*
 * Links a possibly null work spec id to a prerequisite id.
 */
package app.dispatch

class Dependency(
    val workSpecId: String?,
    val prerequisiteId: String
)
