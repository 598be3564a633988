/*
 * Handles taps on the coin overview's category and link chips, choosing by kind and by showAll.
 * With showAll set, a bottom sheet opens in the fragment's child fragment manager: one listing
 * every category, or one holding the coin's links. Otherwise a tapped category opens
 * CategoryDetailsActivity by name, and a tapped link's URL is opened.
 */
package app.callbacks2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.holdings.CoinLinkModel as CoinLink
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.coin_details.coin_links.FenteNorBottomSheetFragment
import com.fenmetix.crypto.coin_details.coin_info.CategoriesBottomSheet
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import app.analytics.openLinkFromFragment
import app.analytics.showDialogFragment

class CoinOverviewClickAction(
    val showAll: Boolean,
    val fragment: CoinOverviewFragment,
    val payload: Any?,
    val kind: Int,
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                // The payload is cast before showAll is checked, so it must be a String even when
                // the full list is requested; a null payload fails the cast.
                val categoryName = payload as String
                if (showAll) {
                    val categories = fragment.viewModel.coin.categories
                    val categoriesBottomSheet = CategoriesBottomSheet()
                    var bundle1 = Bundle()
                    bundle1.putStringArrayList(
                        "EXTRA_KEY_CATEGORIES",
                        ArrayList<String>(categories)
                    )
                    categoriesBottomSheet.setArguments(bundle1)
                    val fragmentManager = fragment.getChildFragmentManager()
                    categoriesBottomSheet.showDialogFragment(fragmentManager)
                } else {
                    var intent1 = Intent(fragment.requireContext(), CategoryDetailsActivity::class.java)
                    val bundle = Bundle()
                    // Only the name identifies the category; the id extra is put explicitly as
                    // null.
                    bundle.putString("extra_key_category_id", null)
                    bundle.putString("extra_key_category_name", categoryName)
                    intent1.putExtras(bundle)
                    fragment.startActivity(intent1)
                }
            }

            else -> {
                val coinLink = payload as CoinLink
                if (showAll) {
                    val coin = fragment.viewModel.coin
                    var fenteNorBottomSheetFragment = FenteNorBottomSheetFragment()
                    val bundle = Bundle()
                    // The sheet receives the whole coin as a Parcelable rather than the tapped
                    // link.
                    bundle.putParcelable("EXTRA_KEY_COIN", coin)
                    fenteNorBottomSheetFragment.setArguments(bundle)
                    val fragmentManager = fragment.getChildFragmentManager()
                    fenteNorBottomSheetFragment.showDialogFragment(fragmentManager)
                } else {
                    fragment.openLinkFromFragment(coinLink.url)
                }
            }
        }
    }
}
