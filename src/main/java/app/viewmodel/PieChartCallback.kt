/*
 * Runs one of five pie chart UI actions, chosen by index, against a PieChartFragment and its view
 * model. Index 0 opens the analytics info sheet, 1 shares the chart view as an image, 2 forwards a
 * tapped slice to the view model, 3 renders a loaded analytics model, and any other index shows or
 * clears the selected slice's percent, symbol and coin icons. Only indexes 0 and 1 ignore param.
 * Every other branch hard-casts it, so the caller must pass the type that index expects.
 */
package app.viewmodel

import app.analytics.AnalyticsTracker
import app.analytics.CoinIconResolver
import app.analytics.getFragmentDpToPixels
import app.analytics.getFragmentThemeColor
import app.analytics.makeViewInvisible
import app.analytics.shareViewImage
import app.analytics.showDialogFragment
import app.image.loadOptionalDefault
import app.ui.binding.HeaderBinding
import app.ui.binding.ShadowItemBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PieChartFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import java.util.Locale

class PieChartCallback(
    val fragment: PieChartFragment,
    val index: Int
) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {
        when (index) {
            0 -> {
                // Nothing happens unless the view model holds analytics and those analytics carry
                // an info object. The tracked type is the selection type's enum name in lowercase
                // under Locale.ROOT, so a constant ALL is sent as "all" whatever the device
                // locale.
                fragment.pieViewModel().analytics?.let { analyticsModel ->
                    analyticsModel.info?.let { infoObject ->
                        val type = fragment.pieViewModel().selectionType.name.lowercase(Locale.ROOT)
                        AnalyticsTracker.trackAnalyticsInfoClicked(type, analyticsModel.name)
                        InfoBottomSheetFragment().apply {
                            arguments = Bundle().apply {
                                // Passing the info model through fragment arguments, rather than a
                                // field, keeps it available if the system recreates the sheet.
                                putParcelable("info_model", infoObject)
                            }
                        }.also { sheet ->
                            sheet.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
                }
            }

            1 -> {
                fragment.binding.apply {
                    // Shares an image built from the whole binding root, passing the share icon's
                    // id and a background color read from the theme's analyticsShareBackground
                    // attribute.
                    shareViewImage(
                        root,
                        arrayOf(R.id.iv_pie_chart_share),
                        fragment.getFragmentThemeColor(R.attr.analyticsShareBackground)
                    )
                }
            }

            2 -> {
                // The slice model itself comes from the chart side, and the view model decides
                // what selection follows.
                val model = param as PieChartModel
                fragment.pieViewModel().selectPieChart(model)
            }

            3 -> {
                // Generics are erased, so the cast checks only PortfolioAnalyticsModel; data items
                // that are not PieChartModel would fail later, when they are used.
                @Suppress("UNCHECKED_CAST")
                val portfolioAnalytics = param as PortfolioAnalyticsModel<PieChartModel>
                fragment.binding.apply {
                    loadingPieChart.makeViewInvisible()
                    // A non-sharable model removes the share icon from layout (GONE), while a
                    // hidden info icon stays INVISIBLE and keeps its space.
                    ivPieChartShare.isVisible = portfolioAnalytics.sharable
                    ivPieChartInfo.isInvisible = !portfolioAnalytics.showInfo
                    nameText.text = portfolioAnalytics.name
                    premiumView.setTitle(portfolioAnalytics.name)
                    // Title and plain name are mutually exclusive: premium true shows premiumView
                    // titled with the name and hides nameText, false does the reverse.
                    premiumView.isVisible = portfolioAnalytics.premium
                    nameText.isVisible = !portfolioAnalytics.premium
                    // The legend gets copy() instances while the chart data below is built from
                    // the original items, so the two never hold the same objects.
                    fragment.legendAdapter.setData(portfolioAnalytics.data.map { it.copy() })
                    pieChart.apply {
                        data = fragment.pieViewModel().toChartData(portfolioAnalytics.data)
                        // Redraws the chart so the newly assigned data shows.
                        invalidate()
                    }
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val (pos, pieChartModel) = param as Pair<Int, PieChartModel?>
                fragment.binding.apply {
                    pieChartModel?.let { pieChartModel ->
                        percentText.text = pieChartModel.formattedPercent
                        symbolText.text = pieChartModel.symbol
                        // A position of -1 leaves the chart's highlight unchanged while the labels
                        // and icons still update.
                        // (R8's j: highlightValue, without calling the chart's selection listener back)
                        if (pos != -1) {
                            pieChart.highlightValue(pos.toFloat(), Float.NaN, 0, false)
                        }
                        // Old icons are removed first, so repeated selections replace the icons
                        // instead of appending to them.
                        iconsContainer.removeAllViews()
                        pieChartModel.icons.forEach { coinIconModel ->
                            // A single icon gets the shadowed layout, several icons the plain one
                            val iconView = (if (pieChartModel.icons.size == 1) {
                                // Whichever layout is inflated, its root is cast to ImageView, so
                                // both layouts must have an ImageView root or the cast throws.
                                ShadowItemBinding.inflate(
                                    LayoutInflater.from(fragment.context), iconsContainer
                                )
                            } else {
                                HeaderBinding.inflate(
                                    LayoutInflater.from(fragment.context), iconsContainer, true
                                )
                            }).root as ImageView
                            // The 24dp size is converted with the screen density, e.g. 72 px at
                            // 3x. The placeholder is built from the coin symbol.
                            coinIconModel.url.loadOptionalDefault(
                                iconView,
                                fragment.getFragmentDpToPixels(24),
                                CoinIconResolver.createPlaceholder(
                                    fragment.requireContext(),
                                    coinIconModel.symbol
                                )
                            )
                        }
                    } ?: run {
                        // With no model, both labels are emptied, the icons are removed and
                        // highlightValue(null) clears any highlighted slice.
                        percentText.text = ""
                        symbolText.text = ""
                        iconsContainer.removeAllViews()
                        pieChart.highlightValue(null)
                    }
                }
            }
        }
    }
}
