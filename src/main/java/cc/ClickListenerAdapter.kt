package cc

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.custom_alerts.NFTCollectionCustomAlertsFragment
import com.fenmetix.crypto.home.main.BaseCoinsFragment

/**
 * One click listener for several owners; kind picks the branch: 21 NFTCollectionCustomAlertsFragment's create button,
 * the NFT floor-price alert form on the page's collection (CreateAlertActivity's NFT branch reads `nft_collection_id`);
 * 23 BaseCoinsFragment's "could not load" refresh button, the list loaded again.
 */
class ClickListenerAdapter(private val owner: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            21 -> {
                val fragment = owner as NFTCollectionCustomAlertsFragment
                val collectionId = fragment.viewModel.nftCollection?.id ?: return
                fragment.startActivity(
                    Intent(fragment.requireContext(), CreateAlertActivity::class.java).putExtra("nft_collection_id", collectionId)
                )
            }
            23 -> (owner as BaseCoinsFragment).onListUpdated()
        }
    }
}
