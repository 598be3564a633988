/*
 * Carries one portfolio for JSON, with each property tied by JsonField to a short key.
 * Sub-portfolios nest as a list of the same type, so a tree of any depth decodes into one value.
 * Only id, name, walletType and chainId are non-null, so every other key may be absent. The
 * properties order, syncState, subPortfolios and portfolioError are var, so holders can change
 * them in place after decoding.
 */
package app.portfolio

import com.fenmetix.crypto.models.Coin
import json.JsonField
import java.util.Date

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the
 * nested subPortfolios list. They do not cover isSyncing, which is worked out from syncState on
 * each read: a null syncState, or any value other than 1 such as 0 or 2, gives false.
 */
data class PortfolioDTO(
    @JsonField("i")
    val id: String,
    @JsonField("n")
    val name: String,
    @JsonField("ensn")
    val ensName: String?,
    @JsonField("at")
    val type: Int?,
    @JsonField("o")
    var order: Int?,
    @JsonField("ai")
    val additionalInfo: Map<String, String>?,
    @JsonField("wt")
    val walletType: Int,
    @JsonField("ci")
    val chainId: Long,
    @JsonField("pd")
    val packageData: String?,
    @JsonField("tc")
    val totalCost: Double?,
    @JsonField("pi")
    val portfolioAssets: List<PortfolioAssetDTO>?,
    @JsonField("tcc")
    val totalCostCurrency: String?,
    @JsonField("shtd")
    val showOnTotalDisabled: Boolean?,
    @JsonField("ss")
    var syncState: Int?,
    @JsonField("pg")
    val progress: Float?,
    @JsonField("pdt")
    val price: Map<String, Double>?,
    @JsonField("p")
    val priceWithoutDefi: Map<String, Double>?,
    @JsonField("dp")
    val priceOnlyDefi: Map<String, Double>?,
    @JsonField("tpl")
    val totalProfitLoss: TotalProfitLossDTO?,
    @JsonField("bp")
    val buyPrice: Map<String, Double>?,
    @JsonField("un")
    val userName: String?,
    @JsonField("fd")
    val fetchDate: Date?,
    @JsonField("oc")
    val openOrders: Int?,
    @JsonField("act")
    val accountType: String?,
    @JsonField("hoo")
    val hasOpenOrders: Boolean?,
    @JsonField("supop")
    val openPositionsSupported: Boolean?,
    @JsonField("sub")
    var subPortfolios: List<PortfolioDTO>?,
    @JsonField("cnn")
    val connectionDTO: ConnectionDTO?,
    @JsonField("cn")
    val connectionName: String?,
    @JsonField("prt")
    val parentId: String?,
    @JsonField("cic")
    val customIcon: String?,
    @JsonField("sbl")
    val syncable: Boolean?,
    @JsonField("supd")
    val depositSupported: Boolean?,
    @JsonField("mchw")
    val isMultiChain: Boolean?,
    @JsonField("maw")
    val isMultiAddress: Boolean?,
    @JsonField("hnft")
    val nftSupported: Boolean?,
    @JsonField("hdefi")
    val defiSupported: Boolean?,
    @JsonField("sups")
    val swapSupported: Boolean?,
    @JsonField("hdiscover")
    val discoverSupported: Boolean?,
    @JsonField("em")
    var portfolioError: PortfolioErrorDTO?,
    @JsonField("supe")
    val earnSupported: Boolean?,
    @JsonField("supea")
    val alertsSupported: Boolean?,
    @JsonField("vt")
    val selectionType: String?,
    @JsonField("vca")
    val canChangeSelectionType: Boolean?,
    @JsonField("bl")
    val blockchain: String?,
    @JsonField("hcc")
    val hiddenCoinsCount: Int?,
    @JsonField("nc") val nativeCoin: Coin?,
    @JsonField("atn") val transactionNotificationAvailable: Boolean?,
    @JsonField("tne") val transactionNotification: Boolean?
) {
    /** The server is still syncing this portfolio (sync state 1). */
    val isSyncing: Boolean get() = syncState == 1
}
