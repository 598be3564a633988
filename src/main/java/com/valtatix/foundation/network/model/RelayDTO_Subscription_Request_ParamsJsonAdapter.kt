/*
 * Converts the params object of a subscription request between JSON and
 * RelayDTO.Subscription.Request.Params, mapping the JSON keys id and data to subscriptionId and
 * subscriptionData. Both fields are required and have no defaults, so fromJson needs no bit mask
 * or reflective constructor. It simply throws if either field is null or absent.
 */
package com.valtatix.foundation.network.model

import com.valtatix.foundation.common.adapters.SubscriptionIdAdapter
import com.valtatix.foundation.common.model.SubscriptionId
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RelayDTO_Subscription_Request_ParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RelayDTO.Subscription.Request.Params>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "data")

  /**
   * Requests the SubscriptionId adapter registered for SubscriptionIdAdapter.Qualifier, so the
   * id's JSON form is whatever that qualified adapter reads and writes.
   */
  private val subscriptionIdAtQualifierAdapter: JsonAdapter<SubscriptionId> =
      moshi.adapter(SubscriptionId::class.java, setOf(SubscriptionIdAdapter.Qualifier()), "subscriptionId")

  private val subscriptionDataAdapter: JsonAdapter<RelayDTO.Subscription.Request.Params.SubscriptionData>
      = moshi.adapter(RelayDTO.Subscription.Request.Params.SubscriptionData::class.java, emptySet(),
      "subscriptionData")

  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("RelayDTO.Subscription.Request.Params").append(')') }

  override fun fromJson(reader: JsonReader): RelayDTO.Subscription.Request.Params {
    var id: SubscriptionId? = null
    var data: RelayDTO.Subscription.Request.Params.SubscriptionData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Error messages name both the property and the JSON key, because the two differ.
        0 -> id = subscriptionIdAtQualifierAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionId",
            "id", reader)
        1 -> data = subscriptionDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptionData",
            "data", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reached only after the whole object has been consumed, so a missing key is reported at the
    // end of the object.
    return RelayDTO.Subscription.Request.Params(
      subscriptionId = id ?: throw Util.missingProperty("subscriptionId", "id", reader),
      subscriptionData = data ?: throw Util.missingProperty("subscriptionData", "data", reader)
    )
  }

  /**
   * Writes the keys under their JSON names, id and data, which are the names fromJson expects.
   */
  override fun toJson(writer: JsonWriter, value_: RelayDTO.Subscription.Request.Params?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    subscriptionIdAtQualifierAdapter.toJson(writer, value_.subscriptionId)
    writer.name("data")
    subscriptionDataAdapter.toJson(writer, value_.subscriptionData)
    writer.endObject()
  }
}
