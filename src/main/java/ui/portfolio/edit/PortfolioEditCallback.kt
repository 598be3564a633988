package ui.portfolio.edit

import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.activity.EditPortfolioActivity
import com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
import com.fenmetix.crypto.portfolio.edit.manual.EditManualPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.oauth.EditOauthPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.wallet.EditWalletPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

// One class serves several activity callbacks; callbackType picks the action.
class PortfolioEditCallback(
    private val activity: EditPortfolioActivity,
    private val callbackType: Int,
) : Function1<Any?, kotlin.Unit> {

    /**
     * What value holds depends on callbackType: a PortfolioModel for the fragment case and a
     * Boolean for the deleted case. Other cases ignore it. A value of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (callbackType) {
            CALLBACK_TYPE_FRAGMENT -> {
                val model = value as PortfolioModel
                // Connection type is checked before model.type, so CSV and OAuth connections get
                // their own editor whatever the portfolio type. A null connectionModel skips those
                // checks.
                val fragment = when {
                    // CSV connections and the parent kind open editors not in the build yet
                    // (PortfolioEditCallback.2.kt): none is shown for them here.
                    model.connectionModel?.type == ConnectionPortfolio.ConnectionTypes.CSV.value ||
                            model.connectionModel?.type == ConnectionPortfolio.ConnectionTypes.CS_CSV.value -> null

                    model.connectionModel?.type == ConnectionPortfolio.ConnectionTypes.OAUTH.value ||
                            model.connectionModel?.type == "coinbase_oauth" ->
                        EditOauthPortfolioFragment()

                    model.type == PortfolioType.MANUAL -> EditManualPortfolioFragment()
                    model.type == PortfolioType.WALLET -> EditWalletPortfolioFragment()
                    model.type == PortfolioType.API_KEY -> EditExchangePortfolioFragment()
                    else -> null
                }
                // When no editor matches, no transaction runs and the container keeps what it
                // showed. Replace swaps out an earlier editor rather than stacking a second one.
                fragment?.let {
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.fl_fragment_edit_container, it)
                        .commit()
                }
            }

            CALLBACK_TYPE_ISDELETED -> {
                val isDeleted = value as Boolean
                activity.onDeletedChanged(isDeleted)
            }

            CALLBACK_TYPE_APPLY -> {
                activity.viewModel.apply {
                    applyLiveData.value = Unit
                }
            }

            else -> {
                // Every callbackType other than 0, 1 or 2 lands here and closes.
                activity.viewModel.apply {
                    closeLiveData.value = Unit
                }
            }
        }
    }

    private companion object {
        const val CALLBACK_TYPE_FRAGMENT = 0
        const val CALLBACK_TYPE_ISDELETED = 1
        const val CALLBACK_TYPE_APPLY = 2
    }

}
