package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties, so a property added
 * here is parcelled too.
 */
@Parcelize
data class Rate(
  var name: String = "",
  var rate: Double = 0.0,
  var symbol: String = "",
  var imageUrl: String = "",
  var minAmount: Double? = null,
  var maxAmount: Double? = null
) : Parcelable
