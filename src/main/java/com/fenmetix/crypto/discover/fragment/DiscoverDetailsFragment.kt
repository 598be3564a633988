/*
 * Fills a details sheet for one discover item. onViewCreated copies the item and three string
 * arguments into the view model, wires the pairs, links and stats lists and the action bar, and
 * registers observers. It then puts the passed item, if any, into the details LiveData and
 * launches loadDetailedInfo in the view model's scope. The description collapses to five lines
 * whenever new text arrives, and the read-more toggle and a tap on the text both run the same
 * callback.
 */
package com.fenmetix.crypto.discover.fragment

import discover.adapters.CarouselAdapter
import discover.adapters.ExpandableFieldListAdapter
import androidx.core.view.isVisible
import discover.adapters.FieldListAdapter
import discover.adapters.LinkListAdapter
import discover.details.DiscoverDetailsAdapterFactory
import discover.details.DiscoverDetailsCallback
import app.news.DialogIcon
import discover.adapters.PairListAdapter
import discover.adapters.TextListAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.ui.binding.FragmentDiscoverDetailsBinding as ActionButtonBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import extensions.getFragmentDpToPixels
import androidx.core.view.doOnLayout
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier
import app.analytics.setClickListener
import app.list.ClickHandler
import common.setCompoundDrawablesWithIcons
import kotlinx.coroutines.launch
import discover.details.FragmentDiscoverDetailsInflater
import discover.wallet.DiscoverDetailsViewModel

class DiscoverDetailsFragment : Hilt_DiscoverDetailsFragment<ActionButtonBinding>() {

    val viewModel: DiscoverDetailsViewModel by viewModels()

    private val linksAdapter by lazy {
        LinkListAdapter(this)
    }

    // What DiscoverDetailsCallback (kinds 1, 5-7) reads from the sheet, as lazies; DiscoverDetailsAdapterFactory builds
    // the carousel and the pair list.
    val carouselAdapter: Lazy<CarouselAdapter> = lazy { DiscoverDetailsAdapterFactory(this, 0)() as CarouselAdapter }
    val textListAdapter: Lazy<TextListAdapter> = lazy { TextListAdapter() }
    val pairListAdapter: Lazy<PairListAdapter> = lazy { DiscoverDetailsAdapterFactory(this, 1)() as PairListAdapter }
    val tooltip: Lazy<Any> = lazy(DialogIcon(6))

    private val statsAdapter by lazy {
        FieldListAdapter()
    }
    /**
     * An alias for pairListAdapter.value, so the pairs list and the expertsData observer share the
     * one lazily built adapter.
     */
    private val chipAdapter: PairListAdapter
        get() = pairListAdapter.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        // Null when there are no arguments, or when the parcel is missing or of another type. API
        // 34 and above use the typed getter.
        viewModel.item = if (arguments != null) {
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                arguments.getParcelable("extra_key_discover_item_model", DiscoverItemModel::class.java)
            } else {
                arguments.getParcelable<Parcelable>("extra_key_discover_item_model") as? DiscoverItemModel
            }
            parcelable as DiscoverItemModel?
        } else {
            null
        }
        viewModel.slug = this.arguments?.getString("extra_key_discover_id")
        viewModel.portfolioId = this.arguments?.getString("extra_key_portfolio_id")
        // itemId is filled from the argument under the "source" key.
        viewModel.itemId = this.arguments?.getString("source")

        // binding!! throws NullPointerException if the base class holds no binding at this point.
        with(binding!!) {
            with(this.rvDiscoverDetailsPairs) {
                adapter = chipAdapter
                addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(8)))
            }
            with(this.rvDiscoverDetailsLinks) {
                adapter = linksAdapter
                addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(8)))
            }
            with(this.rvDiscoverDetailsFields) {
                adapter = statsAdapter
                addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(20)))
            }
            // ClickHandler 6: the bar's arrow closes the sheet (not the screen under it)
            this@with.actionBar.setLeftActionClickListener(ClickHandler(this@DiscoverDetailsFragment, 6))
            this@with.actionBar.setRightActionClickListener {
                viewModel.openSourceCode()
            }
            // The toggle (DiscoverDetailsCallback kind 0): flips the view model's flag, then the text.
            val toggle = DiscoverDetailsCallback(this@DiscoverDetailsFragment, 0)
            this@with.tvDiscoverDetailsShowLessMore.setClickListener { toggle(null) }
            // A tap on the description clicks the toggle, so both paths run the one toggle
            // callback.
            this@with.tvDiscoverDetailsDescription.setClickListener {
                this@with.tvDiscoverDetailsShowLessMore.performClick()
            }
        }
        viewModel.errors.observe(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
        }
        viewModel.description.observe(viewLifecycleOwner) {
            binding!!.tvDiscoverDetailsDescription.text = it
            // Each new text resets to collapsed: the flag is cleared, and
            // updateDescriptionExpanded(false) calls setDescriptionExpanded(true), which gives
            // five lines and the read-more label.
            viewModel.isDescriptionExpanded = false
            updateDescriptionExpanded(false)
            // ScreenActionSupplier kind 6: once laid out, the toggle shows only for more than five lines.
            if (it.isNotBlank()) binding!!.tvDiscoverDetailsDescription.doOnLayout {
                // doOnLayout waits until the text view has been laid out, and binding?.let skips
                // the work if the view was destroyed before then.
                binding?.let { b -> ScreenActionSupplier(6, b, this).invoke() }
            }
        }
        viewModel.statsData.observe(viewLifecycleOwner) {
            statsAdapter.submitList(it)
        }
        // The item's expandable fields (the reasons it is shown) under the why-seeing label; a tap on one with a
        // description opens or closes it through the view model's fieldToggle (LambdaDispatcher kind 22).
        val fieldsAdapter = ExpandableFieldListAdapter { viewModel.fieldToggle(it) }
        binding!!.rvExpandableFields.adapter = fieldsAdapter
        viewModel.fields.observe(viewLifecycleOwner) {
            // A null or empty list hides both the why-seeing label and its list.
            binding!!.tvDiscoverDetailsWhySeeing.isVisible = !it.isNullOrEmpty()
            binding!!.rvExpandableFields.isVisible = !it.isNullOrEmpty()
            fieldsAdapter.submitList(it)
        }
        viewModel.githubData.observe(viewLifecycleOwner) {
            linksAdapter.submitList(it)
        }
        viewModel.expertsData.observe(viewLifecycleOwner) {
            chipAdapter.submitList(it)
        }

        // DiscoverDetailsCallback kind 4: logo, title, description, the action button and the item's links; the
        // sheet's bar carries the title too.
        val showDetails = DiscoverDetailsCallback(this, 4)
        // A null model or a missing binding skips only that emission, and later non-null models
        // still render.
        viewModel.details.observe(viewLifecycleOwner) { model ->
            if (binding == null || model == null) return@observe
            binding!!.actionBar.setTitle(model.title)
            showDetails(model)
        }
        viewModel.openUrl.observe(viewLifecycleOwner) { startActivity(it.content) }

        val item = viewModel.item
        if (item != null) {
            // Showing the passed item at once lets the sheet render before loadDetailedInfo
            // finishes. When there is no item, nothing is posted here.
            viewModel.detailsMutable.value = item
        }

        val detailsViewModel = viewModel
        // The load runs in the view model's scope on the main dispatcher, so it is not cancelled
        // with the view, and uncaught exceptions go to exceptionHandler. It starts again on every
        // view creation.
        detailsViewModel.viewModelScope.launch(
            detailsViewModel.dispatcherProvider.main + detailsViewModel.exceptionHandler
        ) {
            detailsViewModel.loadDetailedInfo()
        }
    }

    /** A link of the item in the browser (DispatchingLambda kind 12); none, nothing opens. */
    fun openUrl(url: String?) {
        // Uri.parse does not validate the string, and if no activity handles the intent,
        // startActivity throws ActivityNotFoundException.
        url?.let { startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(it))) }
    }

    /** [expanded]: the whole description, else five lines (DiscoverDetailsCallback kinds 0 and 4). */
    fun updateDescriptionExpanded(expanded: Boolean) = setDescriptionExpanded(!expanded)

    // true collapses the description to five lines
    internal fun setDescriptionExpanded(show: Boolean) {
        // With show true this sets five lines, the read-more text and a down chevron. With show
        // false it sets Int.MAX_VALUE lines, the show-less text and an up chevron.
        // updateDescriptionExpanded passes the inverse, so expanded true lands in the false
        // branch. binding!! throws if the view is gone.
        val binding = binding!!
        binding.tvDiscoverDetailsDescription.maxLines = if (show) 5 else Int.MAX_VALUE
        val toggle = binding.tvDiscoverDetailsShowLessMore
        toggle.text = getString(
            if (show) R.string.discover_details_read_more else R.string.discover_details_show_less
        )
        toggle.setCompoundDrawablesWithIcons(
            end = if (show) {
                R.drawable.ic_fancy_chevron_down_12
            } else {
                R.drawable.ic_fancy_chevron_up_12
            }
        )
    }
}
