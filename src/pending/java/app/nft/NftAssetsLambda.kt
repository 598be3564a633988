package app.nft

import android.view.View
import com.fenmetix.crypto.R
import com.fenmetix.crypto.nft.model.NFTAssetsFilterType
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsSortingDialogFragment
import common.showView
import databinding.FragmentNftAssetsBinding
import app.alerts.volume.RadioCheckedListener
import nft.collection.NftCollectionViewModel
import app.nft.model.NFTAssetEmptyStateModel
import nftmodel.NFTAssetSort
import uiutils.ToastUtils

/**
 * Single-argument callback for NFTAssetsFragment; p1's expected type depends on kind, and a wrong
 * type throws a ClassCastException.
 */
class NftAssetsLambda : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val filter = p1 as String
                target.getViewModel().filterLiveData.l(filter)
            }
            1 -> {
                val sort = p1 as NFTAssetSort
                val viewModel = target.getViewModel()
                viewModel.sortOrder = sort
                NftCollectionViewModel.refresh(viewModel, false, 3)
            }
            2 -> {
                // The dialog receives a kind-1 lambda, so the chosen sort is stored and the list
                // refreshed.
                val dialog = NFTAssetsSortingDialogFragment(
                    target.getViewModel().sortOrder,
                    NftAssetsLambda(
                        target,
                        1,
                    ),
                )
                dialog.show(target.childFragmentManager, null)
            }
            3 -> {
                val list = p1 as List<*>?
                (target.binding as FragmentNftAssetsBinding).rgNftAssetsFilter
                    .showView()
                val adapter = target.assetsAdapter.value
                // A null list is not allowed here and throws.
                val assets = list!!
                // The adapter's items are replaced wholesale, so a full dataset refresh is needed
                // instead of item-level notifications.
                adapter.items.clear()
                adapter.items.addAll(assets)
                adapter.notifyDataSetChanged()
                val isEmpty = assets.isEmpty()
                (target.binding as FragmentNftAssetsBinding).layoutNftCollectionEmptyAssets.visibility =
                    if (isEmpty) View.VISIBLE else View.GONE
                (target.binding as FragmentNftAssetsBinding).ivNftAssetSortingIcon.visibility =
                    if (isEmpty) View.INVISIBLE else View.VISIBLE
                if (isEmpty) {
                    val viewModel = target.getViewModel()
                    viewModel.sortLiveData.l(
                        if (viewModel.filterType == NFTAssetsFilterType.All) {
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
                val isLoading = p1 as Boolean
                (target.binding as FragmentNftAssetsBinding).ivNftAssetsHoldingsLoader.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
            }
            5 -> {
                ToastUtils.showToast(target.requireContext(), p1 as String?)
            }
            6 -> {
                val emptyState = p1 as NFTAssetEmptyStateModel
                (target.binding as FragmentNftAssetsBinding).layoutNftCollectionEmptyAssets.setEmptyState(
                    R.drawable.ic_not_found_small,
                    R.drawable.default_gradient_button_background,
                    emptyState.title,
                    emptyState.description,
                )
            }
            else -> {
                // A null checked id throws; the listener is attached after check() so restoring
                // the selection does not fire it.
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

    val target: NFTAssetsFragment
    val kind: Int

    constructor(target: NFTAssetsFragment, kind: Int) {
        this.target = target
        this.kind = kind
    }
}
