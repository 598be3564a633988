/*
 * Handles the coin-selection buttons by kind. 0 selects up to the first ten portfolios and
 * republishes the list. Any other value starts the portfolio refresh coroutine on the main
 * dispatcher.
 */
package app.onboarding

import android.view.View
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import onboarding2.portfolioRefreshCoroutine

class CoinSelectionClickListener(private val fragment: OnboardingCoinSelectionFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val viewModel = fragment.viewModel
                // With fewer than ten portfolios, take(10) yields the whole list.
                viewModel.portfolios.take(10).forEach { viewModel.setSelected(it, true) }
                viewModel.mutableItems.value = viewModel.portfolios
            }
            else -> {
                val viewModel = fragment.viewModel
                // Exceptions from the refresh go to exceptionHandler, and the job is cancelled
                // along with viewModelScope.
                viewModel.viewModelScope.launch(Dispatchers.Main + viewModel.exceptionHandler) {
                    portfolioRefreshCoroutine(viewModel)
                }
            }
        }
    }
}
