package app.dorlelor

import app.defi.ProtocolsResponseDTO
import app.defi.approve.DefiApproveViewModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.WalletItem
import com.google.gson.Gson
import java.math.BigDecimal

/**
 * Kind picks the request it answers. 5: the portfolio's DeFi data
 * (app.defi.network.DefiRequests.requestPortfolioData, PortfolioResponseCallback2 kind 10) for the earn withdraw
 * sheet [target]: the wallet's position in the sheet's pool becomes the sheet's selected item (what the withdrawal
 * takes out: its amount the balance shown, its price the one the typed amount's worth is read against). [owner] is the
 * wallet the request was made for; an answer for a wallet no longer picked is dropped.
 */
class ResultCallback(private val kind: Int, private val target: Any?, private val owner: Any?) : net.api.ResponseCallback() {

    override fun onResponse(response: String) {
        when (kind) {
            5 -> {
                val viewModel = target as DefiApproveViewModel
                if (viewModel.portfolioModel !== owner) return
                val pool = viewModel.earnPoolModel ?: return
                val token = pool.poolToken ?: return
                val position = Gson().fromJson(response, ProtocolsResponseDTO::class.java).protocols
                    .flatMap { it.investments }.filter { it.id.startsWith(pool.id.orEmpty()) }
                    .flatMap { it.assets }.firstOrNull { it.coinId == token.id } ?: return
                // The position is its own item, named by the pool and priced as the answer prices its coin: the coin it
                // pays out is picked on the other side, and the sheet clears one side when both hold the same coin.
                val coin = Coin(pool.id).apply {
                    setSymbol(position.symbol)
                    setName(token.name)
                    setIconUrl(position.logo ?: token.logo)
                    setPriceUsd(position.price["USD"])
                }
                viewModel.setSelectedWalletItem(WalletItem(BigDecimal(position.amount.toString()), null, coin))
            }
        }
    }

    override fun onError(error: String?) {
    }
}
