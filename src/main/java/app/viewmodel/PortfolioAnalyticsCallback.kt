/*
 * Drives a PortfolioAnalyticsFragment from view model events and user actions, with one instance
 * per index. The no-argument form refreshes data, updates the portfolio or opens a paywall
 * deeplink. The one-argument form handles loading state, errors, messages, connection launches and
 * the list of analytics cards. Branch 4 turns a model list into child fragments and registers them
 * in fragment.analyticsChildFragments by model id. Branches 5 and the default later route updates
 * and exceptions through that map. Branches that read fragment.binding unwrap it with !!, so they
 * must only run while the fragment's view exists.
 */
package app.viewmodel

import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.portfolio.analytics.AnalyticsType
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import charts.ChartFurnitureController
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.fragment.BaseAnalyticsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.CarouselContainerFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.PortfolioAnalyticsFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import app.ui.ToastUtils
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import connection.dto.ConnectionFilterType
import app.analytics.getFragmentDpToPixels
import app.analytics.hideView
import app.analytics.launchOnLifecycle
import app.analytics.setMargins
import app.analytics.showFragmentMessage
import app.purchase.DeeplinkType
import appwidget.util.WidgetUtils

/**
 * One instance per action, with index choosing which fragment operation runs. As a Function1 it
 * serves several observers; index picks the branch, and p1's runtime type must match that
 * branch's cast or a ClassCastException is thrown.
 */
class PortfolioAnalyticsCallback(
    val fragment: PortfolioAnalyticsFragment,
    val index: Int
) : Function0<Unit>, Function1<Any?, Unit> {

    override fun invoke() {
        when (index) {
            0 -> {
                // Refreshes, then turns off the host's loading indicator. With no host attached,
                // only the refresh runs.
                fragment.viewModel.refreshData(false, true)
                fragment.host?.showLoading(isLoading = false)
            }

            1 -> fragment.updatePortfolio()
            // deeplink.type is the page's section type (its five types are DeeplinkType
            // names); WidgetUtils.setPurchaseSource is the paywall opener built as WidgetUtils.handleDeeplink.
            2 -> {
                val viewModel = fragment.viewModel
                // valueOf is case-sensitive and throws IllegalArgumentException unless the section
                // type string exactly equals a DeeplinkType constant name.
                WidgetUtils.handleDeeplink(
                    DeeplinkType.valueOf(viewModel.analyticsSectionType.type)
                )
            }
            else -> fragment.viewModel.refreshData(true, false)
        }
    }

    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                // The clicked View is only cast, never used. Any other argument type throws before
                // the refresh.
                p1 as View
                fragment.viewModel.refreshData(true, true)
                return Unit
            }
            1 -> {
                val isWalletOnly = p1 as Boolean
                // true opens the connection screen filtered to wallets, false shows all
                // connections. The same section type string goes to tracking and to the intent.
                val filterType = if (isWalletOnly) ConnectionFilterType.WALLET else ConnectionFilterType.ALL
                AnalyticsTracker.trackConnectionStarted(fragment.viewModel.analyticsSectionType.type)
                val intent = ConnectionPortfoliosActivity.createIntent(
                    fragment.requireContext(),
                    filterType,
                    fragment.viewModel.analyticsSectionType.type
                )
                // Launched through the fragment's launcher with null options.
                fragment.activityLauncher.launch(intent, null)
                return Unit
            }
            2 -> {
                val onStartLoading = p1 as Boolean
                val binding = fragment.binding!!
                val loadingPortfolioAnalytics = binding.loadingPortfolioAnalytics
                // 0 and 8 are View.VISIBLE and View.GONE, e.g. true shows the loader. The error
                // switch layout is hidden in both cases.
                loadingPortfolioAnalytics.setVisibility(if (onStartLoading) 0 else 8)
                val root = binding.switchLayout.root
                root.hideView()
                // When loading ends, the swipe-refresh spinner is also stopped. Both paths return
                // Unit.
                return if (!onStartLoading) {
                    binding.refreshLayout.setRefreshing(false)
                } else Unit
            }
            3 -> {
                val message = p1 as String?
                val host = fragment.portfolioHost
                // The host is marked loaded on failure as well, not just on success.
                host?.setAnalyticsLoaded(true)
                // A null message is passed on as is, and ToastUtils produces the shown text from
                // it. tertiaryView must be an AppCompatTextView or the cast throws.
                val errorMessage = ToastUtils.getServerErrorText(fragment.requireContext(), message)
                val findLayout = fragment.binding!!
                val switchLayout = findLayout.switchLayout
                val root: View = switchLayout.root
                root.setVisibility(0)
                (switchLayout.tertiaryView as AppCompatTextView).setText(errorMessage)
                return Unit
            }
            4 -> {
                val list = p1 as List<PortfolioAnalyticsModel<*>>?
                val findLayout = fragment.binding!!
                val root = findLayout.switchLayout.root
                root.hideView()
                // A null list throws here. A non-empty list first removes existing cards, so each
                // delivery replaces the cards rather than appending.
                if (list!!.isNotEmpty()) {
                    if (fragment.binding!!.contentLayout.getChildCount() != 0) {
                        fragment.removeAnalyticsFragments()
                    }
                    for (next in list) {
                        val type = next.type
                        // Every known analytics type is hosted in the same container layout
                        val layoutId: Int? = when (type) {
                            // UNKNOWN models get no container and are skipped entirely.
                            AnalyticsType.UNKNOWN -> null
                            else -> R.layout.item_portfolio_analytics_component
                        }
                        val container: View? = if (layoutId != null) {
                            fragment.layoutInflater.inflate(layoutId, fragment.binding!!.contentLayout, false) as FragmentContainerView
                        } else {
                            null
                        }
                        if (container != null) {
                            // Checked before this card is added, so the first card gets 14dp top
                            // margin and every later card 20dp.
                            val topMargin = if (fragment.binding!!.contentLayout.getChildCount() == 0) 14 else 20
                            val childFragmentManager = fragment.childFragmentManager
                            val transaction = childFragmentManager.beginTransaction()
                            // Unique view id for the new fragment container
                            val containerId = View.generateViewId()
                            // When no child fragment exists for the type, nothing is added, but
                            // the empty transaction is still committed below.
                            val childFragment = PortfolioAnalyticsFragment.childFragmentFor(next.type)
                            val analyticsChildFragments = fragment.analyticsChildFragments
                            if (childFragment != null) {
                                val binding = fragment.binding!!
                                container.setMargins(top = fragment.getFragmentDpToPixels(topMargin))
                                container.id = containerId
                                // E.g. a fragment class PieChartFragment in container id 7 gets
                                // the tag "PieChartFragment_7".
                                container.tag = childFragment.javaClass.simpleName + "_" + containerId
                                binding.contentLayout.addView(container)
                                transaction.add(container.id, childFragment)
                                // These checks act like `is` tests and are independent, so one
                                // fragment can take several roles.
                                if (AnalyticsChildFragment::class.java.isAssignableFrom(childFragment.javaClass)) {
                                    // Keyed by model id, so a later model with the same id
                                    // replaces the earlier registration.
                                    analyticsChildFragments[next.id] = childFragment as AnalyticsChildFragment
                                }
                                if (BaseAnalyticsFragment::class.java.isAssignableFrom(childFragment.javaClass)) {
                                    (childFragment as BaseAnalyticsFragment<*>).portfolioAnalyticsFragment = fragment
                                }
                                if (CarouselContainerFragment::class.java.isAssignableFrom(childFragment.javaClass)) {
                                    val carouselFragment = childFragment as CarouselContainerFragment
                                    carouselFragment.portfolioAnalyticsFragment = fragment
                                    carouselFragment.portfolioAnalyticsActivity =
                                        fragment.requireActivity() as PortfolioAnalyticsActivity
                                }
                            }
                            // commitNow on a destroyed FragmentManager throws, so this card is
                            // skipped, including its model handoff.
                            if (fragment.childFragmentManager.isDestroyed) {
                                continue
                            }
                            // Committed now, so the card is added before it is handed its model below (a card
                            // like VerticalParentListFragment drops a model given before it is added).
                            transaction.commitNow()
                            // Only registered AnalyticsChildFragment cards receive the model.
                            // Before the handoff, the model is stamped with the current selection
                            // type and portfolio id.
                            val analyticsChildFragment = analyticsChildFragments[next.id]
                            if (analyticsChildFragment != null) {
                                next.selectionType = fragment.viewModel.portfolioSelectionType
                                next.portfolioId = fragment.viewModel.portfolioId
                                analyticsChildFragment.onPortfolioAnalyticsChanged(next)
                            }
                        }
                    }
                }

                // The list is known non-null here. An empty list removes all cards and shows the
                // empty state view.
                val isEmpty = list.isEmpty()
                val binding = fragment.binding!!
                if (isEmpty) {
                    fragment.removeAnalyticsFragments()
                }
                val portfolioAnalyticsEmptyStateView = binding.emptyStateView
                portfolioAnalyticsEmptyStateView.setVisibility(if (isEmpty) 0 else 8)
                if (isEmpty) {
                    fragment.launchOnLifecycle { ChartFurnitureController(portfolioAnalyticsEmptyStateView, 6).run() }
                }

                val stateInfo = fragment.viewModel.emptyState
                // The empty state values are applied whenever the view model provides them, even
                // when the list is non-empty.
                stateInfo?.let { portfolioAnalyticsEmptyStateView.setValues(it) }

                val host = fragment.portfolioHost
                host?.setAnalyticsLoaded(true)
                return Unit
            }
            5 -> {
                val analyticsModel = p1 as PortfolioAnalyticsModel<*>
                val binding = fragment.binding!!
                val root = binding.switchLayout.root
                root.hideView()
                // Matching is by simple class name, so every registered card of that class
                // receives the change, not only the one whose id matches.
                val childFragment = PortfolioAnalyticsFragment.childFragmentFor(analyticsModel.type)
                if (childFragment != null) {
                    for (analyticsChildFragment in fragment.analyticsChildFragments.values) {
                        if (childFragment.javaClass.simpleName == analyticsChildFragment.javaClass.simpleName) {
                            analyticsChildFragment.onItemChanged(analyticsModel)
                        }
                    }
                }
                val host = fragment.portfolioHost
                host?.setAnalyticsLoaded(true)
                return Unit
            }
            6 -> {
                val message = p1 as String?
                fragment.showFragmentMessage(message)
                return Unit
            }
            else -> {
                val portfolioAnalyticsException = p1 as AnalyticsException?
                for (analyticsChildFragment in fragment.analyticsChildFragments.values) {
                    // The exception is unwrapped only inside the loop, so a null argument throws
                    // only if at least one card is registered.
                    analyticsChildFragment.onItemAction(portfolioAnalyticsException!!)
                }
                val host = fragment.portfolioHost
                // The host is marked loaded even after forwarding an error.
                host?.setAnalyticsLoaded(true)
                return Unit
            }
        }
    }
}
