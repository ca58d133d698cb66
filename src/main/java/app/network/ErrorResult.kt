/*
 * The failure case of an API result, which carries only a message string.
 */
package app.network

data class Error(
    val message: String
) : ApiResult()
