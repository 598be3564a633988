/*
 * One pool listed under an earn protocol, with each field nullable.
 */
package com.fenmetix.crypto.models_kt

data class EarnProtocolTopPool(

    val name: String?,

    val logo: String?,

    val apy: Double?
)
