/*
 * Outcome of an operation: either a success string or an error message with a code.
 */
package com.fenmetix.crypto.models_kt

sealed class Result {
    data class Success(val value: String) : Result()
    data class Error(val message: String?, val code: Int) : Result()
}
