/*
 * The success case of Result, which holds a value of type T.
 */
package app.websocket

data class Success<T>(val value: T) : Result<T>()
