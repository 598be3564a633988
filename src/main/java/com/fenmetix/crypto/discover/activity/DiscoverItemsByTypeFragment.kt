/*
 * Shows the items of one discover group in a two-column grid. onViewCreated copies the group and
 * three string extras from the host activity's intent into the view model, filling its loaded
 * list, offset and title. It then attaches the adapter and observes the title, items, loading and
 * errors for as long as the view lives. The intent keys are the ones DiscoverGroupsFragment
 * writes.
 */
package com.fenmetix.crypto.discover.activity

import discover.adapters.DiscoverLoadMoreAdapter
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import discover.binding.FragmentDiscoverItemsByTypeBinding as ScreenLayoutBinding
import com.fenmetix.crypto.discover.model.DiscoverItemModel
import app.discover2.DiscoverItemsCallback
import com.fenmetix.crypto.discover.model.DiscoverGroupModel
import com.fenmetix.crypto.discover.model.DiscoverItemType
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import extensions.getFragmentDpToPixels
import common.setSpanSizes
import app.discover.LoadingItem
import discover.wallet.DiscoverListViewModel

class DiscoverItemsByTypeFragment : Hilt_DiscoverItemsByTypeFragment() {

    lateinit var binding: ScreenLayoutBinding
    val viewModel: DiscoverListViewModel by viewModels()
    /**
     * Built on the first .value access and kept for the fragment's life, so the grid's span setup
     * and the RecyclerView get the same adapter instance.
     */
    val adapter = lazy {
        DiscoverLoadMoreAdapter(this)
    }

    /** DiscoverItemsCallback kind 4 opens the item's details. */
    fun onItemClick(item: DiscoverItemModel) {
        DiscoverItemsCallback(this, 4).invoke(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ScreenLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val intent = requireActivity().intent
        if (intent != null) {
            // Only API 34 and above take the typed overload. API 33 and below use the untyped call
            // with a safe cast, which yields null for a missing extra or one of another type.
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > 33) {
                intent.getParcelableExtra("extra_key_discover_group_item", DiscoverGroupModel::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("extra_key_discover_group_item") as? DiscoverGroupModel
            }
            val group = parcelable as DiscoverGroupModel?
            if (group != null) {
                viewModel.type = group.type
                val items = group.items
                val loadedItems = viewModel.loadedItems
                // The view model outlives view recreation, so clearing first stops a second
                // onViewCreated from appending the group's items twice.
                loadedItems.clear()
                loadedItems.addAll(items)
                // A full first page means more items may follow
                if (items.size >= 10) {
                    // The offset is set to the page size, e.g. a page of 12 sets it to 12.
                    // The trailing LoadingItem stays last in the list.
                    viewModel.offset = items.size
                    loadedItems.add(LoadingItem())
                }
                viewModel.itemsMutable.value = loadedItems
                viewModel.detailsFieldsMutable.value = group.title
            }
            // These are read even when no group was found, and each is null when its extra is
            // absent.
            viewModel.portfolioId = intent.getStringExtra("extra_key_portfolio_id")
            viewModel.source = intent.getStringExtra("source")
            viewModel.connectionId = intent.getStringExtra("extra_key_connection_id")
        }

        with(binding) {
            val manager = GridLayoutManager(requireContext(), 2)
            manager.setSpanSizes(this@DiscoverItemsByTypeFragment.adapter.value, DiscoverItemType.Item.type)
            with(this.recyclerView) {
                layoutManager = manager
                adapter = this@DiscoverItemsByTypeFragment.adapter.value
                addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(20)))
            }

            // Observers tied to viewLifecycleOwner are dropped when the view is destroyed and
            // attached again by the next onViewCreated.
            viewModel.detailsFields.observe(viewLifecycleOwner) {
                this.actionBar.setTitle(it)
            }

            viewModel.items.observe(viewLifecycleOwner) {
                this@DiscoverItemsByTypeFragment.adapter.value.setData(it)
            }

            viewModel.loading.observe(viewLifecycleOwner) {
                // A null loading value counts as false and hides the progress layout.
                this.progressLayout.isVisible = it == true
            }

            viewModel.errors.observe(viewLifecycleOwner) {
                Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
