/*
 * Handles the result of an activity launched from the portfolio receive screen, using the request
 * type given at construction to pick which parcelable extra to read. Each branch goes on only when
 * the result code is -1 (Activity.RESULT_OK). It reads its extra through a helper above API 33 and
 * through the deprecated untyped getter otherwise, and returns early when the intent or the extra
 * is missing. A portfolio result updates the swipe view and then starts the view model's selection
 * in a coroutine. Coin and network results go straight to the view model.
 */
package app.portfolio.ui

import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.ui.binding.PortfolioReceiveBinding
import androidx.activity.result.ActivityResultCallback as ResultListener
import com.fenmetix.crypto.portfolio_v2.dragable_image.SwipeView
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioReceiveFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel
import extras.ReceiveIntentExtras
import intent.IntentExtras
import kotlinx.coroutines.launch
import app.portfolio3.selectPortfolio

/**
 * requestType 0 means a portfolio result, 1 a coin result, and every other value, negatives
 * included, is read as a network result.
 */
class PortfolioReceiveResultCallback(
    val fragment: PortfolioReceiveFragment,
    val requestType: Int,
) : ResultListener<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (requestType) {
            0 -> {
                // A cancelled or failed result leaves both the view and the view model untouched.
                if (result.resultCode != -1) return
                // A null intent or a missing extra ends the callback silently.
                val selectedPortfolio: PortfolioSelectionModel =
                    result.data?.let { intent ->
                        if (Build.VERSION.SDK_INT > 33) {
                            // The cast to a nullable type lets a missing extra reach the ?: return
                            // below instead of throwing.
                            IntentExtras.getSelectedPortfolio(intent) as PortfolioSelectionModel?
                        } else {
                            // On API 33 and below, as? turns an extra of the wrong type into null,
                            // which also ends the callback.
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                        }
                    } ?: return
                // This cast throws ClassCastException if the fragment's binding is of any other
                // type.
                val viewBinding = fragment.binding as PortfolioReceiveBinding
                val swipeView = viewBinding.portfolioSelectionView
                val companion = SwipeView.DEFAULT_STATE
                // The swipe view changes at once on the calling thread, while the view model
                // update below only runs once the launched coroutine is scheduled.
                swipeView.setSelection(selectedPortfolio, false)
                val portfolioReceiveViewModel = fragment.viewModel
                // Running in viewModelScope ties the work to the view model's lifetime rather than
                // the fragment's, so it is cancelled only when the view model is cleared.
                portfolioReceiveViewModel.viewModelScope.launch { portfolioReceiveViewModel.selectPortfolio(selectedPortfolio) }
            }
            1 -> {
                if (result.resultCode != -1) return
                val intent = result.data ?: return
                // The same version split as the portfolio branch, keyed by the coin extra. A
                // missing or mistyped coin returns without notifying the view model.
                val coin = if (Build.VERSION.SDK_INT > 33) {
                    ReceiveIntentExtras.getReceiveCoin(intent) as ReceiveCoinModel?
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("request_code_portfolio_receive_coin") as? ReceiveCoinModel
                } ?: return
                fragment.viewModel.onCoinSelected(coin)
            }
            else -> {
                // An unknown request code also lands here, so it is handled exactly like a network
                // result.
                if (result.resultCode != -1) return
                val intent = result.data ?: return
                // A null network, whether the extra is absent or has the wrong type, returns
                // before onNetworkSelected is called.
                val network = if (Build.VERSION.SDK_INT > 33) {
                    ReceiveIntentExtras.getReceiveNetwork(intent) as ReceiveNetworkModel?
                } else {
                    @Suppress("DEPRECATION")
                    intent.getParcelableExtra<Parcelable>("request_code_portfolio_receive_network") as? ReceiveNetworkModel
                } ?: return
                fragment.viewModel.onNetworkSelected(network)
            }
        }
    }
}
