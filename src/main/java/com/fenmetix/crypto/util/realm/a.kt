package com.fenmetix.crypto.util.realm

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import io.realm.RealmList

/**
 * Moshi adapter for the Realm list fields of the app's models (AdditionalCoinList's coins):
 * a JSON array of strings to a RealmList and back.
 */
class a {
    @FromJson
    fun fromJson(values: List<String>): RealmList<String> = RealmList<String>().apply { addAll(values) }

    @ToJson
    fun toJson(values: RealmList<String>): List<String> = values.toList()
}
