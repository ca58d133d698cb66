/*
 * A validation exception that also carries the names of missing fields.
 */
package app.validation

class MissingFieldsException(val missingFields: List<String>, message: String?, cause: MissingFieldsException?) : ValidationException(message, cause)
