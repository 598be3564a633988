package cc

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment

/**
 * Written from its caller (NFTCollectionCustomAlertsFragment's create button): the NFT floor-price alert form on
 * the page's collection (CreateAlertActivity's NFT branch reads `nft_collection_id`).
 */
class ClickListenerAdapter(private val fragment: NFTCollectionCustomAlertsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val collectionId = fragment.viewModel.nftCollection?.id ?: return
        fragment.startActivity(
            Intent(fragment.requireContext(), CreateAlertActivity::class.java).putExtra("nft_collection_id", collectionId)
        )
    }
}
