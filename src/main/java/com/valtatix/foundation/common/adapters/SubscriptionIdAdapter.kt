/*
 * Maps a qualified SubscriptionId to and from a bare JSON string holding its id.
 */
package com.valtatix.foundation.common.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.ToJson
import com.valtatix.foundation.common.model.SubscriptionId

/**
 * A subscription id is a plain JSON string.
 */
object SubscriptionIdAdapter {
    /**
     * RUNTIME retention lets Moshi see the qualifier by reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    @JsonQualifier
    annotation class Qualifier

    @FromJson
    @Qualifier
    fun fromJson(id: String): SubscriptionId = SubscriptionId(id)

    @ToJson
    fun toJson(@Qualifier id: SubscriptionId): String = id.id
}
