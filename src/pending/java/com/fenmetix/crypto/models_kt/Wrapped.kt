package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * JSON key user_properties maps to userProperties; both fields are nullable.
 */
data class Wrapped constructor(
    @b_2("labels")
    val labels: List<String>?,
    @b_2("user_properties")
    val userProperties: Map<String, String>?
)
