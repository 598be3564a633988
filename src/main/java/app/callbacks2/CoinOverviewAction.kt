/*
 * Fills the coin details screen's contract-address and category rows with chips, or opens the
 * add-portfolio screen, depending on kind. Kinds 0 and 1 work the same way. Each clears its row's
 * container, shows the row's group, then adds chips one by one until their total width reaches the
 * screen width less 90 dp, and replaces the chip that overflows with a "+N" count chip. With no
 * items, or with the fragment detached, the group is hidden instead. Any other kind starts
 * AddPortfolioActivity with coin-info source extras.
 */
package app.callbacks2

import android.content.Intent
import app.di2.AnalyticsSource
import app.analytics.getScreenWidth
import app.analytics.getFragmentDpToPixels
import app.analytics.hideView
import app.analytics.showView
import app.analytics.totalChildWidth
import app.ui.binding.CoinDetailsBinding
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity

class CoinOverviewAction(
    val fragment: CoinOverviewFragment,
    val binding: CoinDetailsBinding,
    val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val contractAddressList = fragment.viewModel.coin.contractAddresses
                val groupContractAddress = binding.groupContractAddress
                // The fragment must be added before requireActivity is called below; a null list,
                // an empty list or a detached fragment falls through to hiding the group.
                if (contractAddressList != null && !contractAddressList.isEmpty() && fragment.isAdded) {
                    val ratingContainer = binding.ratingContainer
                    // Clearing first keeps chips from an earlier run out of the width total, and
                    // the "+N" count below relies on childCount holding only this run's chips.
                    ratingContainer.removeAllViews()
                    showView(groupContractAddress)
                    val fragmentActivity = fragment.requireActivity()
                    // The row's width budget is the screen width minus 90 dp, converted to pixels
                    // for this fragment.
                    val screenWidth = getScreenWidth(fragmentActivity).minus(
                        getFragmentDpToPixels(
                            fragment,
                            90
                        )
                    )
                    val names = contractAddressList.map { it.name }

                    for (name in names) {
                        // Stops once the chips already fill the budget; a total exactly equal to
                        // the budget stops here without adding a count chip.
                        if (totalChildWidth(ratingContainer) >= screenWidth) {
                            return
                        }

                        fragment.addContractChip(name)
                        if (totalChildWidth(ratingContainer) > screenWidth) {
                            // Example: with 5 addresses, if the fourth chip overflows it is
                            // removed, leaving 3 children, so the count chip reads "+2". The count
                            // chip itself is never width-checked.
                            ratingContainer.removeViewAt(ratingContainer.childCount - 1)
                            fragment.addContractChip(
                                String.format(
                                    "+%s",
                                    contractAddressList.size - ratingContainer.childCount
                                )
                            )
                            return
                        }
                    }
                    // Every path through the filled branch returns, so hideView below runs only
                    // for an empty or null list or a detached fragment.
                    return
                }
                hideView(groupContractAddress)
            }

            1 -> {
                val categories = fragment.viewModel.coin.categories
                val groupCategories = binding.groupCategories
                if (categories != null && !categories.isEmpty() && fragment.isAdded) {
                    val statsContainer = binding.statsContainer
                    statsContainer.removeAllViews()
                    showView(groupCategories)
                    val fragmentActivity = fragment.requireActivity()
                    val screenWidth = getScreenWidth(fragmentActivity).minus(
                        getFragmentDpToPixels(
                            fragment,
                            90
                        )
                    )

                    for (category in categories) {
                        if (totalChildWidth(statsContainer) >= screenWidth) {
                            return
                        }

                        // Same width rules as the contract row; each category chip passes false,
                        // and the count chip passes true as its second argument.
                        fragment.addCategoryChip(category, false)
                        if (totalChildWidth(statsContainer) > screenWidth) {
                            statsContainer.removeViewAt(statsContainer.childCount - 1)
                            fragment.addCategoryChip(
                                String.format("+%s", categories.size - statsContainer.childCount),
                                true
                            )
                            return
                        }
                    }
                    return
                }
                hideView(groupCategories)
            }

            else -> {
                val intent3 = Intent(
                    fragment.requireContext(),
                    AddPortfolioActivity::class.java
                )
                intent3.putExtra(
                    "EXTRA_KEY_SOURCE",
                    AnalyticsSource.COIN_INFO.getSource()
                )
                intent3.putExtra("extra_key_add_manual_hidden", false)
                intent3.putExtra("extra_key_click_add_manual", false)
                val androidxActivityResultActivityResultLauncher = fragment.addPortfolioLauncher
                // launch returns Unit, so the elvis fallback to startActivity runs only when the
                // launcher itself is null.
                androidxActivityResultActivityResultLauncher?.launch(
                    intent3,
                    null
                ) ?: fragment.startActivity(
                    intent3
                )
            }
        }
    }
}
