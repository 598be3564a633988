/*
 * Entry flagged by isTip as tip or testimonial; other fields are Ints.
 */
package com.fenmetix.crypto.models_kt

data class TestimonialOrTip(
  var name: Int = 0,
  var icon: Int = 0,
  var description: Int = 0,
  var isTip: Boolean = false
)
