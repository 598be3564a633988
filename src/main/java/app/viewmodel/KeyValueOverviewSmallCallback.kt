/*
 * Carries out the actions of the small key-value overview card for its fragment, with each
 * instance fixed to one action. Binding takes the model passed in. Info and range read the model
 * held by the fragment's view model and do nothing when it is null. Share still proceeds then,
 * tracking a null name. A range change shows the loading indicator, and the bind path hides it
 * again.
 */
package app.viewmodel

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.analytics.AnalyticsTracker
import app.analytics.getFragmentDpToPixels
import app.analytics.makeViewInvisible
import app.analytics.showView
import app.portfolio.analytics.ChartRange
import app.analytics.showDialogFragment
import app.analytics.shareViewImage
import app.ui.tasks.TaskRunnable
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.KeyValueOverviewSmallFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel

/**
 * Type selects the action: 0 binds loaded analytics, 1 opens info, 2 shares, any other (3) reloads the card over the
 * range picked.
 */
class KeyValueOverviewSmallCallback(
    private val fragment: KeyValueOverviewSmallFragment,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                // The cast accepts null, but the !! below then throws, after the loading view is
                // already hidden.
                val analytics = value as PortfolioAnalyticsModel<*>?
                with(fragment.binding) {
                    loadingKeyValueOverviewSmall.makeViewInvisible()
                    analytics!!
                    // The list is filled by a task posted to the view's queue, so it runs later
                    // rather than during this call.
                    listView.post(TaskRunnable(7, fragment, analytics))
                    extraView.text = analytics.name
                    ivKeyValueOverviewSmallInfo.isVisible = analytics.showInfo
                    ivKeyValueOverviewSmallShare.isVisible = analytics.sharable
                    dateRangeKeyValueOverviewSmall.isVisible = analytics.rangeSupported
                    // The header guideline starts at 30 dp when the range picker is visible and at
                    // 26 dp otherwise, converted to pixels for this fragment.
                    headerView.setGuidelineBegin(
                        fragment.getFragmentDpToPixels(
                            when (analytics.rangeSupported) {
                                true -> 30
                                else -> 26
                            }
                        )
                    )
                    // The side view gets the model name as its title but shows only for premium
                    // models.
                    sideView.run {
                        setTitle(analytics.name)
                        isVisible = analytics.premium
                    }
                }
            }
            1 -> {
                val infoView = value as View
                // The sheet opens only when a model is loaded and it has info; otherwise nothing
                // is tracked or shown.
                fragment.viewModel.analytics?.let { analytics ->
                    analytics.info?.let { info ->
                        fragment.viewModel.run {
                            AnalyticsTracker.trackAnalyticsInfoClicked(
                                selectionType.name.lowercase(),
                                analytics.name
                            )
                            // The info model goes to the bottom sheet as a parcelable under
                            // info_model and is shown in the fragment's child manager.
                            InfoBottomSheetFragment().apply {
                                arguments = Bundle().apply {
                                    putParcelable("info_model", info)
                                }
                            }.showDialogFragment(fragment.childFragmentManager)
                        }
                    }
                }
            }
            2 -> {
                val shareView = value as View
                val analytics = fragment.viewModel.analytics
                AnalyticsTracker.trackAnalyticsShareClicked(analytics?.name)
                with(fragment.binding) {
                    // The root background is swapped to the share drawable only for the capture
                    // and is set back to the normal drawable right after. The share icon's id is
                    // passed along in the array.
                    root.setBackgroundResource(R.drawable.analytic_detail_background_share)
                    root.shareViewImage(arrayOf(R.id.iv_key_value_overview_small_share))
                    root.setBackgroundResource(R.drawable.analytic_detail_background)
                }
            }
            else -> {
                val rangeModel = value as ChartRange
                // Without a loaded model the range pick is ignored, including its tracking.
                fragment.viewModel.analytics?.let { analytics ->
                    AnalyticsTracker.trackAnalyticsRangeSelected(analytics.name, rangeModel.range)
                    fragment.binding.loadingKeyValueOverviewSmall.showView()
                    // If portfolioAnalyticsFragment is null, the loader stays visible and no
                    // reload starts.
                    fragment.portfolioAnalyticsFragment?.updateChartRange(rangeModel.range, analytics.id)
                }
            }
        }
    }
}
