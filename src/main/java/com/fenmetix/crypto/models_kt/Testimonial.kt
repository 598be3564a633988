/*
 * Value holder for a testimonial, whose description is an Int.
 */
package com.fenmetix.crypto.models_kt

data class Testimonial(
  var name: String = "",
  var image: String = "",
  var description: Int = 0,
  var twitterLink: String = ""
)
