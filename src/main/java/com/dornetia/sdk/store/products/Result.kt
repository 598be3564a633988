/*
 * A sealed result type that is either a success value, a thrown error, or a waiting state with a
 * start value.
 */
package com.dornetia.sdk.store.products

sealed class Result<T> {
    data class Success<T>(val value: T): Result<T>()
    data class Error<T>(val error: Throwable): Result<T>()
    data class Waiting<T>(val startedAt: Int): Result<T>()
}
