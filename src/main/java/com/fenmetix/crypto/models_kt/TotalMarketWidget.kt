package com.fenmetix.crypto.models_kt

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** The total-market home-screen widget's stored state (fields from DBHelper's schema). */
open class TotalMarketWidget : RealmObject() {
    @PrimaryKey
    var identifier: Int = 0
    var backgroundResName: String? = null
    var marketCap: Long = 0
    var volume: Long = 0
    var btcDominance: Double = 0.0
    var lastUpdateTime: Long = 0
}
