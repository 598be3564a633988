/*
 * A plain holder that pairs an Int image with a String link, both with default values.
 */
package com.fenmetix.crypto.models_kt

data class WordFromMedia(
    var image: Int = 0,
    var link: String = ""
)
