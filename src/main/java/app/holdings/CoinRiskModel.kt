package app.holdings

import app.analytics.ListItem
import com.fenmetix.crypto.info_view.model.InfoModel

/** One check of a coin's risk report as a row: title, whether it found a risk, its label and info sheet. */
data class CoinRiskModel(
    val riskDetected: Boolean,
    val title: String,
    val info: InfoModel,
    val detectedText: String,
) : ListItem {
    /** A detected risk is a warning (the coin page marks its risks tab then). */
    val isWarning: Boolean get() = riskDetected

    val riskDetectedText: String get() = detectedText

    override fun getItemType(): Int = CoinRiskViewType.ITEM.type
}
