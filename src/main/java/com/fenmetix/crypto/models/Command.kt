/*
 * Pairs an integer command code with an optional untyped payload and a mutable isFirst flag that
 * defaults to false.
 */
package com.fenmetix.crypto.models

data class Command(val command: Int, val data: Any? = null, var isFirst: Boolean = false)
