// The rest of SyviNixActionHandler (src/main/java/app/defi2/SyviNixActionHandler.kt holds kind 17, the from-coin
// picker the swap sheet opens, kind 9, its portfolio selection, and kinds 1, 5, 6, 8, 11-13, 16 on
// FragmentSyviNixBinding): kinds 0, 2-4, 7, 10, 14, 15 and the else branch wait for SyviNixFragment body
// that wires them (FragmentSyviNixBinding's views, the network picker, the wait-to-confirm dialog, the portfolio
// selection and connection launchers), none of which the built swap sheet has. Each kind goes back into the built
// class as a built screen wires it, then this file is deleted.
package app.defi2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.hideView
import app.analytics.showDialogFragment
import app.analytics.showFragmentMessage
import app.analytics.showView
import app.analytics.vibrateFromFragment
import app.defi3.ButtonState
import app.util.CommonUtils.isSimpleClassNameOf
import app.ui.binding.FragmentSyviNixBinding
import com.fenmetix.crypto.defi.activity.SyviNixCoinActivity
import com.fenmetix.crypto.defi.activity.SyviNixConnectionActivity
import com.fenmetix.crypto.defi.fragment.SyviNixFragment
import com.fenmetix.crypto.defi.fragment.DefiWalletConnectWaitToConfirmFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType

/**
 * Shared callback of [SyviNixFragment]; [actionId] selects the handled event.
 */
class SyviNixActionHandler(val fragment: SyviNixFragment, val actionId: Int) :
    (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Any actionId not listed below falls to the else branch, so an unknown id opens the
        // connection screen when its payload is Unit and throws otherwise.
        when (actionId) {
            0 -> {
                // The payload is a non-null Boolean and drives only the amount part of the price
                // selection view.
                val isVisible = it as Boolean
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setAmountVisible(isVisible)
            }


            2 -> {
                val supportText = it as String?
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                // A null text means funds suffice, so the label is hidden and the insufficient
                // state is cleared. Any text shows the label with that text and sets the state.
                fromBinding.tvDefiPortfoliosInsufficientFunds.visibility = if (supportText == null) View.GONE else View.VISIBLE
                fromBinding.tvDefiPortfoliosInsufficientFunds.text = supportText
                // The included layout is hidden only when a warning appears; a later null does not
                // show it again.
                supportText?.let {
                    fromBinding.includedLayout.root.hideView()
                }
                fromBinding.priceSelectionViewSyviNix.setBalanceInsufficientState(supportText != null)
            }

            3 -> {
                // Each event shows a new dialog in the child fragment manager, which is where kind
                // 4 looks for it.
                val dialog = DefiWalletConnectWaitToConfirmFragment()
                dialog.showDialogFragment(fragment.childFragmentManager)
            }

            4 -> {
                // The lookup matches child fragments by simple class name. The safe cast gives
                // null if nothing matches or the type differs, and then dismiss is skipped.
                val dialog =
                    fragment.childFragmentManager.fragments
                        .firstOrNull { item ->
                            item.isSimpleClassNameOf("DefiWalletConnectWaitToConfirmFragment")
                        } as? DefiWalletConnectWaitToConfirmFragment
                dialog?.dismiss()
                // This runs whether or not a dialog was found, so the fragment learns of the
                // dismissal even if the dialog was already gone.
                fragment.onWaitToConfirmDismissed()
            }



            7 -> {
                val selectedPortfolio = it as PortfolioSelectionModel
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                // The address label, the network view's visibility and its selection all come from
                // the one selected portfolio.
                fromBinding.tvSyviNixAddress.text = selectedPortfolio.formattedAddress
                fromBinding.networkSelectionViewSyviNix.showView()
                fromBinding.networkSelectionViewSyviNix.setSelection(selectedPortfolio)
            }


            // (kind 9, the portfolio selection, is in SyviNixActionHandler.kt)

            10 -> {
                // A null coin means no coin is selected: the fragment shows its empty state, and
                // the null is still forwarded to the price view.
                val defiCoinModel = it as DefiCoinModel?
                fragment.updateEmptyCoinState(defiCoinModel == null)
                val fromBinding =
                    fragment.binding as FragmentSyviNixBinding
                fromBinding.priceSelectionViewSyviNix.setDefiCoin(defiCoinModel)
            }




            14 -> {
                val portfolioModel = it as PortfolioSelectionModel
                // The view model is updated first, so the tracking call reads the portfolio and
                // connection after this selection is applied.
                fragment.viewModel.onNetworkSelected(portfolioModel)
                AnalyticsTracker.trackNetworkSelected(
                    fragment.viewModel.syviNixType.name.lowercase(),
                    fragment.viewModel.portfolioModel?.blockchain,
                    fragment.viewModel.selectedPortfolio()?.connectionModel?.id,
                    PortfolioSelectionType.MY_PORTFOLIOS.name.lowercase()
                )
            }

            15 -> {
                // The click is tracked before the sheet opens, so it records the values from
                // before any new selection.
                AnalyticsTracker.trackNetworkSelectClicked(
                    fragment.viewModel.syviNixType.name.lowercase(),
                    fragment.viewModel.portfolioModel?.blockchain,
                    fragment.viewModel.selectedPortfolio()?.connectionModel?.id,
                    PortfolioSelectionType.MY_PORTFOLIOS.name.lowercase()
                )
                val list = mutableListOf<PortfolioSelectionModel>()
                // The sheet gets a new kind 14 handler as its callback, so a picked network
                // returns through the kind 14 branch.
                val selectionFragment =
                    PortfolioNetworkSelectionFragment(
                        fragment.viewModel.networkSelectionModels,
                        SyviNixActionHandler(fragment, 14),
                        null,
                        false,
                        true,
                        PortfolioSelectionType.MY_PORTFOLIOS
                    )
                selectionFragment.showDialogFragment(fragment.childFragmentManager)
            }


            else -> {
                // The cast fails unless the payload is Unit, so this branch accepts only events
                // without a payload.
                it as Unit
                val context = fragment.requireContext()
                val intent = Intent(context, SyviNixConnectionActivity::class.java)
                // No extras are attached, and the result returns through connectionLauncher.
                fragment.connectionLauncher.launch(intent, null)
            }
        }
    }
}
