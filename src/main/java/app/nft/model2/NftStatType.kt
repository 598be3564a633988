/*
 * Kinds of collection statistic; each constant is bound to its lowercase JSON string through
 * JsonField.
 */
package app.nft.model2

import json.JsonField

enum class NftStatType {
    @JsonField("price")
    PRICE,

    @JsonField("percent")
    PERCENT,

    @JsonField("number")
    NUMBER
}
