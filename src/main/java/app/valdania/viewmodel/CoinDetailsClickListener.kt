/*
 * Handles the back and favorite buttons of the coin details screen. For a favorite click it flips
 * the state locally at once, sends the matching request, and hands a WalletHolder of the same kind
 * to handle the answer.
 */
package app.valdania.viewmodel

import android.view.View
import net.api.ApiClient
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import utils.vibrateFromFragment
import app.home.coins.KeyboardUtils

// kind 0 closes the screen, any other kind toggles the coin's favorite state
class CoinDetailsClickListener(
    val fragment: CoinDetailsFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().finish()
            else -> {
                // Currencies cannot be favorited, so the click does nothing for them.
                if (!fragment.viewModel.coin.isCurrency()) {
                    fragment.vibrateFromFragment(10)
                    // The new state is the opposite of the icon's selected state. The button stays
                    // disabled until something sets isEnabled back, as kind 6 of
                    // CoinDetailsCallbacks does.
                    val addToFavorites = !fragment.binding!!.ivFavorite.isSelected
                    fragment.binding!!.ivFavorite.isEnabled = false
                    if (fragment.viewModel.coin.isPromoted()) {
                        fragment.viewModel.coin.setPromoted(false)
                    }
                    fragment.updateFavoriteIcon()
                    val viewModel = fragment.viewModel
                    if (addToFavorites) {
                        // KeyboardUtils changes before the request is sent. WalletHolder kind 0
                        // reverts an add on error, and kind 1 reverts a removal.
                        KeyboardUtils.addFavorite(viewModel.coin)
                        ApiClient.instance.addFavorite(viewModel.coin.getIdentifier(), WalletHolder(viewModel, 0))
                    } else {
                        KeyboardUtils.removeFavorite(viewModel.coin)
                        ApiClient.instance.deleteFavorite(viewModel.coin.getIdentifier(), WalletHolder(viewModel, 1))
                    }
                }
            }
        }
    }
}
