/*
 * Routes the result of each screen launched from the portfolio page back into PortfolioFragment
 * and its view model, with [kind] choosing the branch. Most branches return unless the result code
 * is RESULT_OK; kind 2 and the else branch first dismiss the fragment's loader, and the else
 * branch also resyncs the selection type, whatever the result. Data comes from the result Intent's
 * extras. Parcelables are read with the typed getter on API levels above TIRAMISU, and otherwise
 * with the untyped getter plus a safe cast, so a missing or mismatched extra becomes null.
 */
package app.portfolio.ui

import android.app.Activity
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import app.analytics.AppPreferences
import app.intents.AppIntentFactory
import com.fenmetix.crypto.holdings.transactions.AddTransactionActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.model.AssetsSortType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import androidx.activity.result.ActivityResultCallback as ResultListener
import android.content.Intent

/**
 * Listens to activity results the user navigates to from the Portfolio screen and
 * syncs state back into PortfolioFragment.
 */
class PortfolioActivityResultHandler(
    private val kind: Int,
    private val fragment: PortfolioFragment,
) : ResultListener<ActivityResult> {

    override fun onActivityResult(result: androidx.activity.result.ActivityResult) {
        when (kind) {
            0 -> {
                // A cancelled or failed result leaves the portfolios locked.
                if (result.resultCode != Activity.RESULT_OK) return
                val data = result.data
                // The result can be RESULT_OK and still carry this key. If the key is present, the
                // portfolios stay locked and nothing is refreshed.
                if (data?.extras?.containsKey("passcode-canceled_settings") == true) return
                // The lock is cleared before the fragment refreshes, so the refresh runs with
                // portfolios unlocked.
                AppPreferences.setPortfoliosLocked(false)
                fragment.refreshAfterPasscode()
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // The loading state is shown before the sync starts. The sync reuses the view
                    // model's current selection type.
                    fragment.setLoadingState(true)
                    fragment.viewModel.syncPortfolios(
                        fragment.viewModel.getSelectionType()
                    )
                }
            }

            3 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // Without extras nothing in this branch runs, including the portfolio
                    // selection below.
                    result.data?.extras?.let { extras ->
                        fragment.viewModel.pendingSelectionId =
                            extras.getString("extra_key_profit_loss_option_key")

                        // This is assigned even when the extra is missing, so a result without a
                        // sort type sets assetsSortType to null. The same goes for
                        // pendingSelectionId above.
                        fragment.viewModel.assetsSortType =
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                extras.getParcelable(
                                    "extra_key_asset_sort_type",
                                    AssetsSortType::class.java
                                )
                            } else {
                                extras.getParcelable<Parcelable>(
                                    "extra_key_asset_sort_type"
                                ) as? AssetsSortType
                            }
                        (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            extras.getParcelable(
                                "arg_selected_portfolio",
                                PortfolioSelectionModel::class.java
                            )
                        } else {
                            extras.getParcelable<Parcelable>(
                                "arg_selected_portfolio"
                            ) as? PortfolioSelectionModel
                        })?.let { portfolioSelectionModel ->
                            fragment.onPortfolioSelected(portfolioSelectionModel)
                        }
                    }
                }
            }
            4 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val coin: Coin? = SelectCurrencyActivity.getSelectedCoin(result.data)
                    // A null coin means no currency came back. In that case an
                    // AddTransactionActivity intent is built here with the ICO flag set. Otherwise
                    // the factory builds the intent for the chosen coin.
                    val intent = if (coin == null) {
                        val selectedPortfolioId = fragment.viewModel.getSelectedPortfolio()?.id
                        Intent(
                            fragment.requireContext(),
                            AddTransactionActivity::class.java
                        ).apply {
                            putExtra("EXTRA_KEY_IS_ICO", true)
                            // The portfolio id is attached only when it is non-null and non-empty.
                            // For example, an id of "" is left off the intent.
                            if (!selectedPortfolioId.isNullOrEmpty()) {
                                putExtra(
                                    "extra_key_portfolio_id",
                                    selectedPortfolioId
                                )
                            }
                        }
                    } else {
                        AppIntentFactory(fragment.requireContext()).createAddTransactionIntent(
                            coin,
                            fragment.viewModel.getSelectedPortfolio()?.id
                        )
                    }
                    // If addTransactionLauncher is null, no screen opens and the intent is
                    // dropped.
                    fragment.addTransactionLauncher?.launch(intent, null)
                }
            }
            5 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    // This marks the portfolio as loaded without requesting any data.
                    fragment.viewModel.isPortfolioLoaded = true
                }
            }

            6 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val goalModel = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            data.getParcelableExtra(
                                "extra_key_goal_model",
                                UserGoalLorreVikModel::class.java
                            )
                        } else {
                            data.getParcelableExtra<Parcelable>(
                                "extra_key_goal_model"
                            ) as? UserGoalLorreVikModel
                        }
                        // A decoded goal model is stored and published, and the method returns.
                        // Missing data, or an extra that doesn't decode, falls through to the
                        // reset below.
                        if (goalModel != null) {
                            fragment.viewModel.userGoalModel = goalModel
                            if (fragment.viewModel.userGoalModel != null) {
                                fragment.viewModel.publishGoalInfo(false)
                            }
                            return
                        }
                    }
                    // With no goal returned, the goal is expanded and cleared, then periodic
                    // refresh starts.
                    fragment.viewModel.isGoalExpanded = true
                    fragment.viewModel.userGoalModel = null
                    fragment.viewModel.startPeriodicRefresh()
                }
            }

            2 -> {
                // The loader is dismissed before the result code is checked, so it also goes away
                // on cancel.
                fragment.dismissLoader()
                if (result.resultCode == Activity.RESULT_OK) {
                    result.data?.extras?.let { data ->
                        fragment.viewModel.initPlaceholders()
                        val model = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                            data.getParcelable(
                                "arg_selected_portfolio",
                                PortfolioSelectionModel::class.java
                            )
                        } else {
                            data.getParcelable<Parcelable>(
                                "arg_selected_portfolio"
                            ) as? PortfolioSelectionModel
                        }
                        if (model != null) {
                            // For a returned selection, the fragment is marked as selected, the
                            // view model selects the model, and the shared view model's
                            // selectedSelection is set to the same model.
                            fragment.apply {
                                markPortfolioSelected(true)
                                viewModel.selectPortfolio(model, false)
                                sharedViewModel.selectedSelection.value = model
                            }
                        } else if (data.getBoolean("arg_portfolios_changes_applied", false) ||
                            data.getBoolean(
                                "arg_selected_type_changed",
                                false
                            )
                        ) {
                            fragment.viewModel.refreshTotals(fragment.viewModel.isAllPortfoliosSelected)
                        }
                    }
                }
            }

            else -> {
                fragment.dismissLoader()
                fragment.viewModel.selectionTypeLiveData.let {
                    // The value is set only when it differs from the stored preference. This
                    // avoids a LiveData dispatch to observers with an unchanged type.
                    if (it.value != PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())) {
                        it.value = PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())
                    }
                }
                if (result.resultCode == Activity.RESULT_OK) {
                    // The portfolio is reloaded only on RESULT_OK. The loader dismissal and type
                    // resync above happen for every result.
                    fragment.reloadPortfolio()
                }
            }
        }
    }
}
