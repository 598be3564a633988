/*
 * Describes the subject of the suggested questions, either the whole portfolio or a single coin
 * given by name and symbol. type carries the value that is sent as the request's type.
 */
package com.fenmetix.ai.model

import androidx.annotation.Keep
import json.JsonField

@Keep
sealed class FenmeTixPromptAIType {

    abstract val type: String

    @Keep
    data object Portfolio : FenmeTixPromptAIType() {
        @Transient
        override val type: String = "portfolio"
    }

    @Keep
    data class Coin(
        @JsonField("name")
        val name: String,
        @JsonField("symbol")
        val symbol: String,
    ) : FenmeTixPromptAIType() {
        @Transient
        override val type: String = "coin"
    }

}
