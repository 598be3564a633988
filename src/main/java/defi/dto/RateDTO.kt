package defi.dto

import json.JsonField

/**
 * Price and gasFee are string-keyed maps that may be null; slippage is non-nullable, while
 * fenmeTixFee may be absent.
 */
data class RateDTO(
    @JsonField("logo") val logo: String?,
    @JsonField("name") val name: String,
    @JsonField("key") val key: String,
    @JsonField("contractAddress") val contractAddress: String,
    @JsonField("price") val price: Map<String, Double>?,
    @JsonField("gasFee") val gasFee: Map<String, Double>?,
    @JsonField("fenmeTixFee") val fenmeTixFee: Double?,
    @JsonField("slippage") val slippage: Double
)
