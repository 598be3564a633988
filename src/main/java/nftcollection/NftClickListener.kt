package nftcollection

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
import util.ViewUtils

/**
 * The clicks of nft.NFTCollectionDetailsFragment, kinds 0 to 5: 0 the stats' arrow shows all rows or the
 * first few, 1 back, 2 the verified badge's "Got it" closes it, 3 the verified mark opens that badge, 4 the
 * bell opens the floor-price alert form for the collection, 5 the description's "see more"/"see less".
 */
class NftClickListener(private val fragment: NFTCollectionDetailsFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val binding = fragment.binding ?: return
        val viewModel = fragment.viewModel
        when (kind) {
            0 -> {
                viewModel.statsExpanded = !viewModel.statsExpanded
                viewModel.showStats()
            }
            // FragmentCallback kind 10: the keyboard hidden, then back
            1 -> app.callbacks2.FragmentCallback(10, binding, fragment).invoke(view)
            2 -> ViewUtils.hide(binding.badgeInfoNftCollection.root)
            3 -> ViewUtils.show(binding.badgeInfoNftCollection.root)
            4 -> {
                val collection = viewModel.collection ?: return
                fragment.startActivity(Intent(fragment.requireContext(), CreateAlertActivity::class.java)
                    .putExtra("alert_type", AlertType.NftFloorPrice as java.io.Serializable)
                    .putExtra("nft_collection_id", collection.id))
            }
            else -> {
                viewModel.descriptionCollapsed = !viewModel.descriptionCollapsed
                fragment.setDescriptionCollapsed(viewModel.descriptionCollapsed)
            }
        }
    }
}
