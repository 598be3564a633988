package app.holdings

/**
 * One trader of a coin as the v6/coins/sytevo answer lists them (Gson reads the fields by name):
 * the wallet, its ENS name when it has one, its profit in USD and its return in percent.
 */
data class CoinTopTraderDto(
    val link: String,
    val ens: String?,
    val walletAddress: String,
    val image: String?,
    val profit: Double,
    val roi: Double,
)
