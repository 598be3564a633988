/*
 * The failure case of Result, which holds a Throwable and no value.
 */
package app.websocket

data class Error(val throwable: Throwable) : Result<Nothing>()
