/*
 * Carries one extended key-value overview entry, adding text, progress and label to title, count,
 * price and info, all of them nullable.
 */
package analytics.model

import app.coins.dto.CoinModel2
import json.JsonField
import model.InfoDto

data class KeyValueOverviewExtended(
    @JsonField("title") val title: String?,
    @JsonField("text") val text: String?,
    @JsonField("progress") val progress: Double?,
    @JsonField("count") val count: Double?,
    @JsonField("price") val price: Double?,
    @JsonField("label") val label: String?,
    @JsonField("info") val info: InfoDto?
): CoinModel2 {
    /**
     * Builds the text by string concatenation rather than a StringBuilder, under the label
     * KeyValueOverviewExtendedDTO; a null field appears as null.
     */
    override fun toString() = "KeyValueOverviewExtendedDTO(" +
            "title=" + title +
            ", text=" + text +
            ", progress=" + progress +
            ", count=" + count +
            ", price=" + price +
            ", label=" + label +
            ", info=" + info +
            ')'
}
