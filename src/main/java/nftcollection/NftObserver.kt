/*
 * Turns the collection details view model's emissions into the fragment's views: onChanged picks
 * its work by the kind fixed at construction and reads the fragment's binding, view model and
 * stats adapter as shared state. Every kind returns early once the binding is null, so emissions
 * after the view is gone change nothing. The header and failure kinds both hide the loader, the
 * stats kind creates its adapter once and keeps it on the fragment, and the tabs kind builds a
 * fresh pager adapter and tab mediator on each emission.
 */
package nftcollection

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import collection.CollectionHelper
import com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionStatsModel
import com.fenmetix.crypto.portfolio.R
import images.ImageLoader
import util.ViewUtils

/**
 * nft.NFTCollectionDetailsFragment observes its view model with kinds 0 to 3: 0 the collection's
 * header (name, verified mark, avatar, banner, description, its links as chips that open them), 1 the
 * stat rows, 2 the page's tabs, 3 a failed load (its message).
 */
class NftObserver(private val fragment: NFTCollectionDetailsFragment, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val binding = fragment.binding ?: return
        when (kind) {
            0 -> {
                // A null model leaves the loader and header as they were; a non-null value of
                // another type fails the cast.
                val model = value as NFTCollectionInfoModel? ?: return
                ViewUtils.hide(binding.ivNftCollectionLoader)
                binding.tvNftCollectionTitle.text = model.name
                binding.ivNftCollectionVerified.visibility = if (model.verified) View.VISIBLE else View.GONE
                ImageLoader.load(model.logo, binding.ivNftCollectionAvatar)
                ImageLoader.load(model.bannerImg, binding.ivNftCollectionBanner)
                val description = model.description
                // Null, empty or whitespace-only text hides the whole description group, and the
                // collapse state is reapplied only when there is text to collapse.
                binding.groupNftCollectionDescription.visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
                binding.tvNftCollectionFullDescription.text = description
                binding.tvNftCollectionShortDescription.text = description
                if (!description.isNullOrBlank()) fragment.setDescriptionCollapsed(fragment.viewModel.descriptionCollapsed)
                binding.ivNftCollectionDetailsShare.visibility = if (model.shareUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                val urls = binding.nftCollectionUrls
                // Chips from an earlier emission are removed first, so each emission shows only
                // its own links; links with a null or empty url get no chip, and with none left
                // the link group is hidden.
                urls.removeAllViews()
                model.relevantUrls.filter { !it.url.isNullOrEmpty() }.forEach { link ->
                    val chip = LayoutInflater.from(urls.context).inflate(R.layout.item_nft_collection_url, urls, false) as TextView
                    chip.text = link.name
                    chip.setOnClickListener { fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link.url))) }
                    urls.addView(chip)
                }
                binding.groupNftCollectionRelevantUrl.visibility = if (urls.childCount == 0) View.GONE else View.VISIBLE
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val stats = value as List<NFTCollectionStatsModel>? ?: return
                // The first stats emission creates the adapter, stores it on the fragment and
                // attaches it with a layout manager; later emissions only submit new rows to it.
                val adapter = fragment.collectionHelper ?: CollectionHelper().also {
                    fragment.collectionHelper = it
                    binding.rvNftCollectionStats.layoutManager = LinearLayoutManager(fragment.requireContext())
                    binding.rvNftCollectionStats.adapter = it
                }
                adapter.submit(stats)
                // The arrow shows only when there is more than the collapsed rows.
                val all = fragment.viewModel.collection?.stats?.size ?: 0
                // The arrow depends on the collection's full stat count, not on the rows just
                // submitted, which may be the collapsed subset: a count equal to COLLAPSED hides
                // it, one more shows it.
                binding.ivNftCollectionStatsShowMore.visibility =
                    if (all > NftCollectionDetailsViewModelRows.COLLAPSED) View.VISIBLE else View.GONE
                // Rotated half a turn while expanded, so the arrow points the other way from the
                // collapsed state.
                binding.ivNftCollectionStatsShowMore.rotation = if (fragment.viewModel.statsExpanded) 180f else 0f
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val tabs = value as List<String>? ?: return
                // One page per tab: the collection's items and floor-price chart by its id, its owners by
                // its contract address.
                val address = fragment.viewModel.collection?.address.orEmpty()
                // A collection not yet loaded gives empty strings here, which the pages then
                // receive as their id and address.
                val collectionId = fragment.viewModel.collection?.id.orEmpty()
                val floorPrice = fragment.getString(R.string.label_nft_collection_tab_floor_price)
                val items = fragment.getString(R.string.label_nft_collection_tab_items)
                binding.vpNftCollection.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(fragment) {
                    override fun getItemCount() = tabs.size
                    // Pages are matched by tab title against the two label strings, so any title
                    // other than the floor-price and items labels opens the owners page.
                    override fun createFragment(position: Int): androidx.fragment.app.Fragment =
                        when (tabs[position]) {
                            floorPrice -> com.fenmetix.crypto.nft.floor_price_chart.NFTFloorPriceChartFragment.newInstance(collectionId)
                            // The page opens its items on Holdings when the intent asks
                            // ("select_holdings"), else on Listed.
                            items -> com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment.newInstance(collectionId,
                                if (fragment.requireActivity().intent.getBooleanExtra("select_holdings", false))
                                    com.fenmetix.crypto.nft.model.NFTAssetsFilterType.Holdings
                                else com.fenmetix.crypto.nft.model.NFTAssetsFilterType.Listed)
                            else -> com.fenmetix.crypto.nft.nft_owners.NFTCollectionOwnersFragment.newInstance(address)
                        }
                }
                // The mediator labels each tab with the title at its position.
                com.google.android.material.tabs.TabLayoutMediator(binding.tlNftCollectionTabs, binding.vpNftCollection) { tab, position ->
                    tab.text = tabs[position]
                }.attach()
                binding.tlNftCollectionTabs.visibility = if (tabs.isEmpty()) View.GONE else View.VISIBLE
            }
            else -> {
                ViewUtils.hide(binding.ivNftCollectionLoader)
                // A null message falls back to the generic not-loaded text.
                val message = value as String? ?: fragment.getString(R.string.label_nft_collection_not_loaded)
                Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}

/** The stat rows shown while collapsed (the view model's count). */
private object NftCollectionDetailsViewModelRows {
    /**
     * Mirrors the view model's constant so the stats arrow and the view model agree on how many
     * rows count as collapsed.
     */
    const val COLLAPSED = viewmodel.NftCollectionDetailsViewModel.COLLAPSED_STATS
}
