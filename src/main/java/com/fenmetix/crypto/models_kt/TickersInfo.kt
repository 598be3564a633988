/*
 * Turns a ticker JSON string into market figures through a Moshi reflection adapter built on every
 * call, so absent keys keep their 0.0 defaults.
 */
package com.fenmetix.crypto.models_kt

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException

class TickersInfo(
  var price: Double = 0.0,
  var volume: Double = 0.0,
  var high: Double = 0.0,
  var low: Double = 0.0,
  var change: Double = 0.0,
  val marketCap: Double = 0.0,
) {
  companion object {
    @Throws(IOException::class)
    fun fromJsonString(pJsonString: String): TickersInfo? {
      var response: TickersInfo?
      try {
        val moshi = Moshi.Builder()
          .addLast(KotlinJsonAdapterFactory())
          .build()
        val jsonAdapter: JsonAdapter<TickersInfo> = moshi.adapter(TickersInfo::class.java)
        // A JSON null literal gives null; malformed text throws IOException to the caller, as only
        // JsonDataException is caught below.
        response = jsonAdapter.fromJson(pJsonString)
      } catch (e: JsonDataException) {
        response = null
        e.printStackTrace()
      }

      return response
    }
  }
}
