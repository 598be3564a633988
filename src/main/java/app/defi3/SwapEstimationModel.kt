package app.defi3

/**
 * One provider's offer for a swap (app.defi.repository.DefiResponseCallback mode 3 builds it from each
 * SwapEstimationDTO of v4/defi/swap/estimate; FetchSwapQuoteJob, RefreshSwapJob and SwapLambda read rate).
 */
class SwapEstimationModel(
    val rate: SwapRateModel,
    val data: DataModel,
    val currentPrice: String,
    val inversePrice: String,
    val logo: String?,
    val showFee: Boolean,
    val feeText: String
)

/** The provider (aggregator) of an offer; bestOffer/isSelected change as offers are picked (a data class: the rates sheet gets copies, SwapFragmentLambda kind 12). */
data class SwapRateModel(
    val logo: String?,
    val name: String,
    val key: String?,
    var bestOffer: Boolean,
    var isSelected: Boolean,
    val contractAddress: String?,
    val price: Map<String, Double>?,
    val gasFee: Map<String, Double>?,
    val gasFeeText: String,
    val priceText: String,
    val fenmeTixFee: Double?,
    val slippage: Double
)

/** The two sides of an offer, its minimum received and gas limit. */
class DataModel(val from: TokenModel, val to: TokenModel, val minimumReceived: MinimumReceivedModel, val gasLimit: Int)

/** One side of an offer. */
class TokenModel(val amount: Double, val id: String, val symbol: String, val contractAddress: String)
