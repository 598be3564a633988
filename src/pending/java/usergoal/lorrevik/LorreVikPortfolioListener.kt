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
import app.analytics.setCompoundDrawablesWithIcons
import app.analytics.setTextColorRes
import app.analytics.showView
import app.portfolio.model.SortByModel
import app.ui.binding.ListScreenBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio_v2.model.GoalInfoModel
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import formatting.FormatUtils
import kotlin.math.abs

/**
 * One callback type serves several observers; index selects the branch, and each branch expects
 * obj of a specific type, throwing ClassCastException otherwise.
 */
class LorreVikPortfolioListener(private val fragment: LorreVikPortfolioFragment, private val index: Int) :
    Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        when (index) {
            0 -> {
                // The list cast is unchecked, so a wrong element type fails only when an element
                // is read.
                val sortByList = obj as List<SortByModel>
                for (sortBy in sortByList) {
                    // Each viewId must exist under the header view; a missing id gives null, and
                    // setting its text then throws.
                    val tvSortBy = (fragment.binding as ListScreenBinding).headerBinding.textView.findViewById<TextView>(sortBy.viewId)
                    tvSortBy.text = sortBy.text
                    tvSortBy.setTextColorRes(sortBy.textColor)
                    tvSortBy.setCompoundDrawablesWithIcons(sortBy.icon)
                }
            }
            1 -> {
                // The currency may be null, which leaves the currency view empty.
                val currency = obj as String?
                with(fragment) {
                    with(binding as ListScreenBinding) {
                        currencyView.text = currency
                    }
                    viewModel.let { viewModel ->
                        viewModel.mutableModel.l(viewModel.getGoalModel())
                        viewModel.getGoalModel()?.let { goalModel ->
                            viewModel.mutableExitResult.l(
                                viewModel.numberFormatter.createExitResult(
                                    viewModel.getTotalPriceValue(), goalModel, false, viewModel.canShowDetails()
                                )
                            )
                        }
                    }
                    viewModel.updateSortedAssets()
                }
            }
            2 -> {
                val loading = obj as Boolean
                // Only false is acted on: it stops the refresh indicator, while true leaves the
                // indicator as it is.
                if (loading.not()) {
                    with(fragment.binding as ListScreenBinding) {
                        swipeRefreshExitPortfolio.isRefreshing = false
                    }
                }
            }
            3 -> {
                fragment.handleEvent()
            }
            // Indexes 4 and 6 run the same goal click handling.
            4 -> {
                LorreVikPortfolioFragment.onGoalClicked(fragment)
            }
            5 -> {
                // The event is logged before the goal setup screen is launched, so it is recorded
                // even if the launch fails.
                AnalyticsTracker.logEvent(
                    "exit_strategy_opened", true, true, false,
                    AnalyticsParam("source", "exit_portfolio_preview")
                )
                val context = fragment.requireContext()
                // The setup screen opens on tab 1 in update mode, with the same source string as
                // the analytics event.
                val selectTab = 1
                val bundle = Bundle()
                bundle.putBoolean("extra_key_update_goal", true)
                bundle.putInt("extra_key_select_tab", selectTab)
                bundle.putString("EXTRA_KEY_SOURCE", "exit_portfolio_preview")
                val intent = Intent(context, SetUpUserGoalActivity::class.java)
                intent.putExtras(bundle)
                fragment.setUpGoalLauncher.a(intent, null)
            }
            6 -> {
                LorreVikPortfolioFragment.onGoalClicked(fragment)
            }
            7 -> {
                val goal = obj as GoalInfoModel
                with(fragment) {
                    with(binding as ListScreenBinding) {
                        searchBinding.root.showView()
                        searchBinding.tvPortfolioGoalProgress.hideView()
                        contentBinding.footerView.text = goal.formattedProgress
                        searchBinding.ivPortfolioGoalGoalReached.hideView()
                        searchBinding.ivPortfolioGoalGoalClose.showView()

                        searchBinding.tvPortfolioGoalBadge.run {
                            // The badge is hidden when there is no count text instead of showing
                            // an empty badge.
                            visibility = if (goal.badgeCountText != null) View.VISIBLE else View.GONE
                            text = goal.badgeCountText
                        }
                        contentBinding.bodyView.setFullFillColor(goal.fullFillColor)
                        // The body progress is always set without animation; the second progress
                        // view animates only when the goal asks for it.
                        contentBinding.bodyView.updateProgress(goal.progress, false)

                        val color = goal.fullFillColor
                        searchBinding.sponsoredText.setFullFillColor(color)
                        searchBinding.sponsoredText.updateProgress(goal.progress, goal.animateValue)

                        searchBinding.sponsoredImage.setImageResource(goal.icDots)
                        searchBinding.closeButton.setBackgroundResource(goal.bgCircleGradient)
                    }
                }
            }
            8 -> {
                with(fragment.binding as ListScreenBinding) {
                    val totalPriceValue = with(fragment.viewModel) {
                        currencySettings.formatPriceWithSign(null, getTotalPriceValue())
                    }
                    val goalModel = fragment.viewModel.getGoalModel()
                    // With no goal model or no exit strategy, both values fall back to 0.0, so the
                    // profit reads as zero and gets the positive color.
                    val lorreVikResult = goalModel?.lorreVik?.let { lorreVik ->
                        fragment.viewModel.priceFormatter.run {
                            val profit = localAmount(lorreVik.profit)
                            val percentage = convertedAmount(fragment.viewModel.currencySettings.getCurrencySymbol(), lorreVik.profitPercent)
                            Pair(profit, percentage)
                        }
                    } ?: Pair(0.0, 0.0)

                    contentBinding.apply {
                        // Each pair shows exactly one of its two views: the flipped views when
                        // details can be shown, the plain ones otherwise.
                        ivPortfoliosTotalValueFlipped.isVisible = fragment.viewModel.canShowDetails()
                        tvPortfolioTotalValueExpanded.isVisible = fragment.viewModel.canShowDetails().not()
                        tvPortfolioProfitLossValue.isVisible = fragment.viewModel.canShowDetails().not()
                        ivPortfolioProfitLossValueFlipped.isVisible = fragment.viewModel.canShowDetails()
                        tvPortfolioTotalValueExpanded.text = totalPriceValue

                        titleText.text = totalPriceValue

                        // The pair's first element is cast through Number, which throws unless the
                        // formatter returned a numeric value.
                        val profitValue = (lorreVikResult.first as Number).toDouble()
                        // Zero counts as positive, so 0.0 is tinted with positiveColor.
                        ivPortfolioProfitLossValueFlipped.setBackgroundTintList(
                            ColorStateList.valueOf(
                                fragment.getFragmentThemeColor(
                                    if (profitValue >= 0.0) R.attr.positiveColor else R.attr.negativeColor
                                )
                            )
                        )
                        // The amount is formatted from its absolute value, so the sign is carried
                        // only by the first argument. For example, -120.5 gets the loss style with
                        // 120.5 formatted.
                        tvPortfolioProfitLossValue.setProfitLoss(
                            profitValue,
                            fragment.viewModel.currencySettings.formatPriceWithSign(null, abs(profitValue))
                        )
                        val percentValue = (lorreVikResult.second as Number).toDouble()
                        sideView.setProfitLoss(percentValue, FormatUtils.formatPercent(percentValue, true))
                    }
                }
            }
            else -> {
                // Every index not matched above, including negative ones, treats obj as a Coin and
                // opens its details screen.
                val coin = obj as Coin
                val intent = Intent(fragment.requireContext(), CoinDetailsActivity::class.java)
                intent.putExtra("EXTRA_KEY_COIN", coin)
                fragment.coinDetailsLauncher.a(intent, null)
            }
        }
    }

}
