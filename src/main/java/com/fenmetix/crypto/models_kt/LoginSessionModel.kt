/*
 * Display row for one login session, where only isOnlyCurrent can change after it is built.
 */
package com.fenmetix.crypto.models_kt

data class LoginSessionModel(
    val id: String,
    val iconRes: Int,
    val device: String,
    val location: String,
    val ip: String,
    val firstActive: String,
    val isCurrent: Boolean,
    val terminateTextRes: Int,
    var isOnlyCurrent: Boolean
)
