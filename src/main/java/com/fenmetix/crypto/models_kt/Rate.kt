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
) : Parcelable {
  companion object {
    /**
     * A rate from one object of the rates answer (its keys are the property names); null when it
     * has no name or no rate.
     */
    @JvmStatic
    fun fromJSONObject(json: org.json.JSONObject): Rate? {
      if (!json.has("name") || !json.has("rate")) return null
      return Rate(
        name = json.optString("name"),
        rate = json.optDouble("rate", 0.0),
        symbol = json.optString("symbol"),
        imageUrl = json.optString("imageUrl"),
        minAmount = if (json.has("minAmount")) json.optDouble("minAmount") else null,
        maxAmount = if (json.has("maxAmount")) json.optDouble("maxAmount") else null,
      )
    }
  }
}
