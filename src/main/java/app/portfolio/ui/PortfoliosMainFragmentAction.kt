/*
 * Runs PortfoliosMainFragment callbacks chosen by [kind]. Kind 0 returns a PortfoliosViewModel
 * scoped to the host activity, so fragments of that activity share one instance. Kind 1 vibrates
 * and finds child fragments by simple class name. It dismisses the portfolio fragment's loader and
 * refreshes the goal fragment's model, exit result and sorted assets. Any other kind returns the
 * result of refreshPortfolioTabs().
 */
package app.portfolio.ui

import androidx.lifecycle.ViewModelProvider
import app.portfolio3.PortfoliosViewModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import app.util.CommonUtils.isSimpleClassNameOf
import utils.vibrateFromFragment

/**
 * Callbacks and the shared view model provider for PortfoliosMainFragment, chosen by [kind].
 */
class PortfoliosMainFragmentAction(
    private val kind: Int,
    private val fragment: PortfoliosMainFragment,
) : Function0<Any> {

    override fun invoke(): Any = with(fragment) {
        when (kind) {
            0 -> ViewModelProvider(requireActivity()).get(PortfoliosViewModel::class.java)
            1 -> {
                vibrateFromFragment(5)
                // Each lookup takes the first child whose simple class name matches. A missing
                // child, or one that fails the cast, is skipped.
                val portfolioFragment = childFragmentManager.fragments.firstOrNull {
                    it.isSimpleClassNameOf("PortfolioFragment")
                }
                (portfolioFragment as? PortfolioFragment)?.dismissLoader()
                val exitPortfolioFragment = childFragmentManager.fragments.firstOrNull {
                    it.isSimpleClassNameOf("LorreVikPortfolioFragment")
                }
                (exitPortfolioFragment as? LorreVikPortfolioFragment)?.let { exitFragment ->
                    exitFragment.viewModel.apply {
                        // The model is set even when getGoalModel() returns null. The exit result
                        // is recomputed only for a non-null goal and otherwise keeps its previous
                        // value.
                        mutableModel.value = getGoalModel()
                        getGoalModel()?.let { goalModel ->
                            mutableExitResult.value = numberFormatter.formatExitResult(
                                getTotalPriceValue(),
                                goalModel,
                                false,
                                canShowDetails(),
                            )
                        }
                    }
                    exitFragment.viewModel.updateSortedAssets()
                }
                // Kind 1 returns Unit to satisfy the Function0<Any> signature.
                Unit
            }

            else -> refreshPortfolioTabs()
        }
    }
}
