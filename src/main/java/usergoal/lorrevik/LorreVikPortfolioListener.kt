/*
 * Turns callbacks from the LorreVik portfolio fragment into UI and state updates, and the index
 * fixed at construction picks one branch for the whole life of the instance. Each branch casts the
 * incoming value to the type it expects and works on the fragment's binding, cast to
 * FragmentLorreVikPortfolioBinding, and its viewModel. A value of the wrong type, or a different
 * binding class, fails with ClassCastException. Some branches redraw views from state, such as the
 * sort labels, the goal card and the totals. Others refresh state after a currency change, stop
 * the refresh spinner, call fragment handlers or start activities through the fragment's
 * launchers.
 */
package usergoal.lorrevik

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentThemeColor
import app.analytics.hideView
import common.setCompoundDrawablesWithIcons
import app.analytics.showView
import app.portfolio.model.SortByModel
import app.ui.binding.FragmentLorreVikPortfolioBinding
import android.widget.ImageView
import com.fenmetix.crypto.util.widgets.ProfitLossTextView
import com.fenmetix.crypto.widgets.GradientProgressBar
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import format.CurrencyFormatter
import kotlin.math.abs

/**
 * Indices 0 to 8 each have their own branch in invoke; any other value, negative ones included,
 * opens coin details.
 */
class LorreVikPortfolioListener(private val fragment: LorreVikPortfolioFragment, private val index: Int) :
    Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (index) {
            0 -> {
                // An empty list changes nothing, and each viewId must name a TextView under the
                // binding root, or setting text on the null lookup throws.
                val sortByList = obj as List<SortByModel>
                for (sortBy in sortByList) {
                    val tvSortBy = (fragment.binding as FragmentLorreVikPortfolioBinding).rootView.findViewById<TextView>(sortBy.viewId)
                    tvSortBy.text = sortBy.text
                    tvSortBy.setTextColor(sortBy.textColor)
                    tvSortBy.setCompoundDrawablesWithIcons(sortBy.icon)
                }
            }
            1 -> {
                // A null currency leaves the currency label empty.
                val currency = obj as String?
                with(fragment) {
                    with(binding as FragmentLorreVikPortfolioBinding) {
                        currencyView.text = currency
                    }
                    viewModel.let { viewModel ->
                        viewModel.mutableModel.value = viewModel.getGoalModel()
                        viewModel.getGoalModel()?.let { goalModel ->
                            viewModel.mutableExitResult.value =
                                viewModel.numberFormatter.formatExitResult(
                                    viewModel.getTotalPriceValue(), goalModel, false, viewModel.canShowDetails()
                                )
                        }
                    }
                    viewModel.updateSortedAssets()
                }
            }
            2 -> {
                val loading = obj as Boolean
                // Only false stops the swipe-refresh spinner; true leaves it as it is.
                if (loading.not()) {
                    with(fragment.binding as FragmentLorreVikPortfolioBinding) {
                        swipeRefreshExitPortfolio.setRefreshing(false)
                    }
                }
            }
            3 -> {
                fragment.handleEvent()
            }
            4 -> {
                // Indices 4 and 6 both go to this same handler.
                LorreVikPortfolioFragment.onGoalClicked(fragment)
            }
            5 -> {
                AnalyticsTracker.dispatchEvent(
                    "exit_strategy_opened", true, true, false,
                    AnalyticsParam("source", "exit_portfolio_preview")
                )
                val context = fragment.requireContext()
                // The extras request tab 1 and set the update flag, and the source string matches
                // the analytics event above.
                val selectTab = 1
                val bundle = Bundle()
                bundle.putBoolean("extra_key_update_goal", true)
                bundle.putInt("extra_key_select_tab", selectTab)
                bundle.putString("EXTRA_KEY_SOURCE", "exit_portfolio_preview")
                val intent = Intent(context, SetUpUserGoalActivity::class.java)
                intent.putExtras(bundle)
                fragment.setUpGoalLauncher.launch(intent)
            }
            6 -> {
                LorreVikPortfolioFragment.onGoalClicked(fragment)
            }
            7 -> {
                val goal = obj as GoalInfoModel
                with(fragment) {
                    with(binding as FragmentLorreVikPortfolioBinding) {
                        searchBinding.root.showView()
                        searchBinding.iconImageView.hideView()
                        (contentBinding.footerView as TextView).text = goal.formattedProgress
                        searchBinding.iconTitleContainer.hideView()
                        searchBinding.titleView.showView()

                        (searchBinding.sponsoredLayout as TextView).run {
                            // The badge label is shown only when badgeCountText is non-null, so an
                            // empty string still shows it.
                            visibility = if (goal.badgeCountText != null) View.VISIBLE else View.GONE
                            text = goal.badgeCountText
                        }
                        (contentBinding.bodyView as GradientProgressBar).setFullFillColor(goal.fullFillColor)
                        // Both bars get the same fill colour, but this one always jumps straight
                        // to goal.progress, while the second bar animates only when
                        // goal.animateValue is true.
                        contentBinding.bodyView.updateProgress(goal.progress, false)

                        val color = goal.fullFillColor
                        (searchBinding.sponsoredText as GradientProgressBar).setFullFillColor(color)
                        searchBinding.sponsoredText.updateProgress(goal.progress, goal.animateValue)

                        (searchBinding.sponsoredImage as ImageView).setImageResource(goal.icDots)
                        searchBinding.closeButton.setBackgroundResource(goal.bgCircleGradient)
                    }
                }
            }
            8 -> {
                with(fragment.binding as FragmentLorreVikPortfolioBinding) {
                    val totalPriceValue = with(fragment.viewModel) {
                        CurrencyFormatter.formatPriceWithSign(getTotalPriceValue(), currencySettings.getCurrencyModel(null))
                    }
                    val goalModel = fragment.viewModel.getGoalModel()
                    // Falls back to Pair(0.0, 0.0) when there is no goal model or it has no
                    // lorreVik data; otherwise the pair holds the formatter's localAmount and
                    // convertedAmount results.
                    val lorreVikResult = goalModel?.lorreVik?.let { lorreVik ->
                        fragment.viewModel.priceFormatter.run {
                            val profit = localAmount(lorreVik.profit)
                            val percentage = convertedAmount(fragment.viewModel.currencySettings.getCurrencySymbol(), lorreVik.profitPercent)
                            Pair(profit, percentage)
                        }
                    } ?: Pair(0.0, 0.0)

                    // Keeps the outer binding, because inside contentBinding.apply below, this
                    // refers to contentBinding.
                    val totals = this
                    contentBinding.apply {
                        // When canShowDetails is true the two flipped images show and listView and
                        // extraView hide; when it is false the reverse holds.
                        totals.totalValueFlippedImage.isVisible = fragment.viewModel.canShowDetails()
                        listView.isVisible = fragment.viewModel.canShowDetails().not()
                        extraView.isVisible = fragment.viewModel.canShowDetails().not()
                        totals.profitLossFlippedImage.isVisible = fragment.viewModel.canShowDetails()
                        (listView as TextView).text = totalPriceValue

                        totals.titleText.text = totalPriceValue

                        // Read through Number so both formatter results and the 0.0 fallback
                        // become Double, which means a non-numeric result throws. setProfitLoss
                        // below gets the signed value but text built from abs(profitValue), so
                        // -12.5 is passed as -12.5 with text formatted from 12.5.
                        val profitValue = (lorreVikResult.first as Number).toDouble()
                        // Zero counts as a gain: 0.0 gets the green tint, -12.5 gets red.
                        totals.profitLossFlippedImage.setBackgroundTintList(
                            ColorStateList.valueOf(
                                fragment.getFragmentThemeColor(
                                    if (profitValue >= 0.0) R.attr.colorGreen else R.attr.colorRed
                                )
                            )
                        )
                        (extraView as ProfitLossTextView).setProfitLoss(
                            profitValue,
                            CurrencyFormatter.formatPriceWithSign(abs(profitValue), fragment.viewModel.currencySettings.getCurrencyModel(null))
                        )
                        // The percentage goes unchanged both as the value and into formatPercent.
                        val percentValue = (lorreVikResult.second as Number).toDouble()
                        (sideView as ProfitLossTextView).setProfitLoss(percentValue, CurrencyFormatter.formatPercent(percentValue, true))
                    }
                }
            }
            else -> {
                // Any index outside 0 to 8 needs a Coin here, sent to CoinDetailsActivity under
                // EXTRA_KEY_COIN through coinDetailsLauncher.
                val coin = obj as Coin
                val intent = Intent(fragment.requireContext(), CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                fragment.coinDetailsLauncher.launch(intent)
            }
        }
    }

}
