/*
 * Shows an analytics list screen: onCreateView inflates the layout and collects its views into a
 * PageBinding, then onViewCreated sets click handlers on the two image views, puts the lazily
 * built adapter on the RecyclerView and starts observing viewModel.items. Models arrive through
 * applyModel, directly or from onPortfolioAnalyticsChanged, which stores them on the view model
 * and pushes them into items for the observer, and onItemAction replays the stored one. binding
 * exists only after onCreateView, so onViewCreated depends on that order.
 */
package com.fenmetix.crypto.portfolio_analytics.components.fragment

import app.callback.UiActionHandler
import app.ui.adapters.GaugeAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PageBinding
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.GaugeBaseDataModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import extensions.setOnClickAction
import app.viewmodel.ObserverAdapter
import app.viewmodel.VerticalParentListHandler
import providers.AdapterProvider
import viewmodels.PortfolioAnalyticsViewModel

class VerticalParentListFragment : Hilt_VerticalParentListFragment<GaugeBaseDataModel>(),
    AnalyticsChildFragment {

    val viewModel: PortfolioAnalyticsViewModel by viewModels()

    /**
     * Built on the first read of adapter.value in onViewCreated; the Lazy belongs to the fragment,
     * so a recreated view gets the same adapter instance.
     */
    val adapter = lazy(AdapterProvider(this, 7))

    lateinit var binding: PageBinding

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        // The viewModels() delegate cannot be read while the fragment is detached, so models that
        // arrive then are dropped here.
        if (!isAdded) {
            return
        }
        val portfolioId = model?.portfolioId
        // A null model or a model with no selection type falls back to MY_PORTFOLIOS, and items
        // still receives a null model.
        val selectionType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        viewModel.selectionType = selectionType
        viewModel.analyticsModel = model
        viewModel.items.value = model
    }

    override fun onPortfolioAnalyticsChanged(model: PortfolioAnalyticsModel<*>?) {
        applyModel(model)
    }

    override fun onItemChanged(portfolioAnalyticsModel: IModel?) {

    }

    override fun onRefreshRequested() {

    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}

    override fun onItemAction(e: AnalyticsException?) {
        // Pushes the model last stored by applyModel into items again, so the observer runs once
        // more with the same data.
        viewModel.items.value = viewModel.analyticsModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_gauge_list, container, false)
        // Each lookup throws through missingView, naming the resource, so a layout lacking one of
        // these IDs fails at inflation instead of later.
        var id = R.id.constraint_container_content
        val constraintContainerContent = view.findViewById<Guideline?>(id)
            ?: view.missingView(id)
        id = R.id.iv_parent_vertical_list_info
        val imageViewAbout = view.findViewById<AppCompatImageView?>(id)
            ?: view.missingView(id)
        id = R.id.iv_parent_vertical_list_share
        val imageViewShare = view.findViewById<AppCompatImageView?>(id)
            ?: view.missingView(id)
        id = R.id.recycler_view
        val recyclerView = view.findViewById<RecyclerView?>(id)
            ?: view.missingView(id)
        id = R.id.text_view_tab_title
        val textViewTabTitle = view.findViewById<AppCompatTextView?>(id)
            ?: view.missingView(id)
        val constraintLayout = view as ConstraintLayout
        // onViewCreated casts firstView and secondView to image views and thirdView to
        // RecyclerView, so this argument order must match those casts.
        binding = PageBinding(
            constraintLayout,
            imageViewAbout,
            imageViewShare,
            recyclerView,
            textViewTabTitle,
            10
        )
        return constraintLayout
    }

    private fun View.missingView(id: Int): Nothing =
        throw NullPointerException("Missing required view with ID: " + this.resources.getResourceName(id))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection type is read from the activity intent only when this fragment has
        // arguments; a missing extra, or one of another Parcelable type, leaves MY_PORTFOLIOS.
        arguments?.let {
            val intent = requireActivity().intent
            // The typed overload is only used on newer API levels
            viewModel.selectionType = (if (Build.VERSION.SDK_INT > 33) {
                intent?.getParcelableExtra(
                    "extra_key_portfolio_selection_type",
                    PortfolioSelectionType::class.java
                )
            } else {
                intent?.getParcelableExtra<Parcelable>("extra_key_portfolio_selection_type")
                    as? PortfolioSelectionType
            }) ?: PortfolioSelectionType.MY_PORTFOLIOS
        }
        (binding.firstView as AppCompatImageView).setOnClickAction(VerticalParentListHandler(this, 0))
        (binding.secondView as AppCompatImageView).setOnClickAction(UiActionHandler(28, this, binding))
        (binding.thirdView as RecyclerView).adapter = adapter.value
        // Bound to viewLifecycleOwner, so the observation lasts only as long as the current view.
        viewModel.items.observe(
            viewLifecycleOwner,
            ObserverAdapter(VerticalParentListHandler(this, 1), 2)
        )
    }
}
