package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.models.PriveLia
import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists. Java serialization also
 * needs each PriveLia in pairs to be Serializable.
 */
data class ExchangePairs(
    var exchange: String = "",
    var exchangeName: String = "",
    var exchangeIconUrl: String? = "",
    var pairs: MutableList<PriveLia> = mutableListOf()
) : Serializable {
    override fun toString() = "ExchangePairs(" +
            "exchange=$exchange, " +
            "exchangeName=$exchangeName, " +
            "exchangeIconUrl=$exchangeIconUrl, " +
            "pairs=$pairs" +
            ")"
}
