/*
 * Summary totals read from JSON under short keys; the setters are private, so code outside the
 * class can only read them.
 */
package app.lorrevik.dto

import json.JsonField

class LorreVik {
    @JsonField("ncc")
    var count: Int = 0
        private set

    @JsonField("tp")
    var totalPrice: Map<String, Double>? = null
        private set

    /**
     * A Float, unlike the Double values in the maps beside it.
     */
    @JsonField("cp")
    var currentPrice: Float = 0.0f
        private set

    @JsonField("pt")
    var priceTargets: Map<String, Double>? = null
        private set

    @JsonField("pp")
    var profitPercents: Map<String, Double>? = null
        private set
}
