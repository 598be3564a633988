/*
 * Handles the NFT assets fragment's callbacks and observed values as one Function1. kind picks the
 * branch, and the fragment is held as target. The branches cover filter and sort changes, opening
 * the sort dialog, showing the asset list, the loader, toasts, the empty state and the first
 * filter choice. p1 is cast to the type each kind expects, so a value of another type throws. Kind
 * 2 gives the sort dialog a kind-1 instance as its callback, so a sort picked there reaches the
 * view model and reloads the list.
 */
package app.nft

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsSortingDialogFragment
import app.analytics.showView
import databinding.FragmentNftAssetsBinding
import app.nft.model.NFTAssetEmptyStateModel
import app.nft.model.NFTAssetsSortType as NFTAssetSort
import app.ui.ToastUtils
import app.alerts.volume.RadioCheckedListener
import com.fenmetix.crypto.empty_view.EmptyStateView

class NftAssetsLambda : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val filter = p1 as NFTAssetsFilterType
                // Assigning value calls LiveData.setValue, so this branch must run on the main
                // thread.
                target.viewModel.filterLiveData.value = filter
            }
            1 -> {
                val sort = p1 as NFTAssetSort
                val viewModel = target.viewModel
                // The order is set before refresh so the reload uses the new sort.
                viewModel.sortOrder = sort
                viewModel.refresh()
            }
            2 -> {
                // The dialog gets the current order to preselect, and a kind-1 lambda on the same
                // fragment to report the choice.
                val dialog = NFTAssetsSortingDialogFragment(
                    target.viewModel.sortOrder,
                    NftAssetsLambda(
                        target,
                        1,
                    ),
                )
                // The child fragment manager ties the dialog to this fragment; the dialog is shown
                // with no tag.
                dialog.show(target.childFragmentManager, null)
            }
            3 -> {
                val list = p1 as List<*>?
                (target.binding as FragmentNftAssetsBinding).rgNftAssetsFilter
                    .showView()
                // The adapter's items are replaced as a whole and every row is redrawn. Because of
                // the !! below, a null list throws before anything is cleared.
                val adapter = target.assetsAdapter.value
                val assets = list!!
                adapter.items.clear()
                @Suppress("UNCHECKED_CAST")
                adapter.items.addAll(assets as List<app.analytics.ListItem>)
                adapter.notifyDataSetChanged()
                // An empty list shows the empty layout and makes the sort icon INVISIBLE, which
                // keeps its space, rather than GONE.
                val isEmpty = assets.isEmpty()
                (target.binding as FragmentNftAssetsBinding).layoutNftCollectionEmptyAssets.visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
                (target.binding as FragmentNftAssetsBinding).ivNftAssetSortingIcon.visibility =
                    if (isEmpty) View.INVISIBLE else View.VISIBLE
                // Only an empty list publishes an empty-state model, which is the same type kind 6
                // receives and draws.
                if (isEmpty) {
                    val viewModel = target.viewModel
                    viewModel.sortLiveData.setValue(
                        if (viewModel.filterType == NFTAssetsFilterType.All) {
                            // With the All filter the texts say the collection has no assets; any
                            // other filter uses the no-likes texts.
                            NFTAssetEmptyStateModel(
                                viewModel.configHolder.resources.getString(
                                    R.string.label_no_assets_field_collection_title,
                                ),
                                viewModel.configHolder.resources.getString(
                                    R.string.label_no_assets_field_collection_message,
                                ),
                            )
                        } else {
                            NFTAssetEmptyStateModel(
                                viewModel.configHolder.resources.getString(
                                    R.string.label_no_likes_yet,
                                ),
                                viewModel.configHolder.resources.getString(
                                    R.string.label_no_likes_yet_message,
                                ),
                            )
                        },
                    )
                }
            }
            4 -> {
                // The value must be a non-null Boolean; true shows the holdings loader and false
                // removes it from the layout.
                val isLoading = p1 as Boolean
                (target.binding as FragmentNftAssetsBinding).ivNftAssetsHoldingsLoader.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
            5 -> {
                // The message is passed on as given, even when null.
                ToastUtils.showToast(target.requireContext(), p1 as String?)
            }
            6 -> {
                // The two images are fixed here; only the title and description come from the
                // model.
                val emptyState = p1 as NFTAssetEmptyStateModel
                (target.binding as FragmentNftAssetsBinding).layoutNftCollectionEmptyAssets.setEmptyState(
                    R.drawable.ic_portfolio_asset_empty_front_vector,
                    R.drawable.ic_portfolio_asset_empty_back_vector,
                    emptyState.title,
                    emptyState.description,
                )
            }
            else -> {
                // The id is checked before the listener is set, so this first choice is not
                // reported to the RadioCheckedListener attached next.
                val checkedId = p1 as Int?
                (target.binding as FragmentNftAssetsBinding).rgNftAssetsFilter
                    .check(checkedId!!)
                (target.binding as FragmentNftAssetsBinding).rgNftAssetsFilter
                    .setOnCheckedChangeListener(
                        RadioCheckedListener(
                            target,
                            1,
                        ),
                    )
            }
        }
    }

    /**
     * The fragment whose view model, binding and adapter every branch uses.
     */
    val target: NFTAssetsFragment
    val kind: Int

    constructor(target: NFTAssetsFragment, kind: Int) {
        this.target = target
        this.kind = kind
    }
}

/**
 * The empty state's images and texts (NftAssetsLambda kind 6): the front and
 * back images, then the title and message.
 */
fun EmptyStateView.setEmptyState(frontImage: Int, backImage: Int, title: String?, subTitle: String?) {
    // orEmpty keeps the view's stored title and subtitle non-null. The TextViews get the raw
    // values, and a null value shows no text.
    this.title = title.orEmpty()
    this.subTitle = subTitle.orEmpty()
    binding.tvEmptyViewTitle.text = title
    binding.tvEmptyViewSubTitle.text = subTitle
    // The front image goes on the parallax view and the back image on the main view.
    binding.ivEmptyViewParallax.setImageResource(frontImage)
    binding.ivEmptyViewMain.setImageResource(backImage)
}
