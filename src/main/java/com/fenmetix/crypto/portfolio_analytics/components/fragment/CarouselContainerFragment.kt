package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.ui.adapters.AnalyticsAdapter
import app.ui.callbacks.ActionHandler
import app.viewmodel.CarouselContainerCallback
import hosts.ResultHost
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import portfolio.analytics.PortfolioFilterViewModel

/**
 * A row of cards (AnalyticsAdapter), one a carousel list of the component's data, each with its coins. A coin's tap
 * (LambdaDispatcher 22 posts its id to the view model's filterEvent) opens the coin (CarouselContainerCallback 1); the
 * info icon opens the component's info (ActionHandler 9); a card's "view more" closes the screen with its filter
 * (CarouselContainerCallback 2). PortfolioAnalyticsFragment.childFragmentFor gives it the "carousel-list" components.
 */
class CarouselContainerFragment : Fragment(), AnalyticsChildFragment {
    var portfolioAnalyticsFragment: PortfolioAnalyticsFragment? = null
    var portfolioAnalyticsActivity: PortfolioAnalyticsActivity? = null
    /** The screen a card's "view more" hands its filter back through (CarouselContainerCallback 2). */
    val resultHost: ResultHost? get() = portfolioAnalyticsActivity

    val viewModel: PortfolioFilterViewModel by viewModels()
    val adapter = lazy {
        AnalyticsAdapter(ActionHandler(this, 9), viewModel.filterMapper, viewModel.filterHandler, viewModel.sortHandler)
    }

    /** A model handed over before the card had its view. */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_carousel_container, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_carousel_container).adapter = adapter.value
        viewModel.filters.observe(viewLifecycleOwner) { CarouselContainerCallback(this, 1).invoke(it) }
        // A card's filter picked (ClickCallback 0) refreshes the page over it (CarouselContainerCallback else)
        viewModel.filterResultEvents.observe(viewLifecycleOwner) { CarouselContainerCallback(this, 3).invoke(it) }
        // A card's "view more" (ClickCallback 1) hands its filter and sort back (CarouselContainerCallback 2)
        viewModel.pageEvents.observe(viewLifecycleOwner) { CarouselContainerCallback(this, 2).invoke(it) }
        pendingModel?.let { pendingModel = null; onPortfolioAnalyticsChanged(it) }
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) {
        if (view == null) {
            pendingModel = portfolioAnalyticsModel
            return
        }
        portfolioAnalyticsModel?.let { viewModel.selectedSortType = it.selectionType }
        CarouselContainerCallback(this, 0).invoke(portfolioAnalyticsModel?.data.orEmpty())
    }

    /** The page's answer for a card's filter (PortfolioAnalyticsCallback 5): the carousel with that card's new data. */
    override fun onItemChanged(iModel: IModel?) {
        (iModel as? PortfolioAnalyticsModel<*>)?.let { onPortfolioAnalyticsChanged(it) }
    }

    override fun onItemAction(error: AnalyticsException?) {}

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
