package app.defi3

import com.fenmetix.crypto.defi.model.DefiCoinModel

/**
 * SyviNixRepository.convertAssetLists builds it from a DefiCoinResponseDTO
 * (v4/defi/token/list), SyviNixCoinViewModel.searchTokens reads the wallet's coins first, then the other tokens.
 */
class DefiCoinResponseModel(
    val tokens: List<DefiCoinModel>,
    val balances: List<DefiCoinModel>,
    val trendingCoins: List<DefiCoinModel>,
) {
    /** The coins the wallet holds (SyviNixCoinViewModel's name for [balances]). */
    val holdings: List<DefiCoinModel> get() = balances
}
