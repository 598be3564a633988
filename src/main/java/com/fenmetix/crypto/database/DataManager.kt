/*
 * Provides one app-wide object exposing a reset call.
 */
package com.fenmetix.crypto.database

object DataManager {

    fun reset() {
    }
}
