package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Field names come from the b_2 annotation keys, not property names.
 */
data class MidasAlertStatusDTO constructor(
    @b_2("enabled")
    val enabled: Boolean,
)
