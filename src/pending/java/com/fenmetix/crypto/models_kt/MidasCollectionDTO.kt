package com.fenmetix.crypto.models_kt

import mr.b_2

/**
 * Only name is non-null; id and image may be absent.
 */
data class MidasCollectionDTO constructor(
    @b_2("id")
    val id: String?,
    @b_2("name")
    val name: String,
    @b_2("img")
    val image: String?,
)
