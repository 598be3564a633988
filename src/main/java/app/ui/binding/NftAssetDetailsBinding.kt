/*
 * Binds the NFT asset details page from fragment_nft_asset_details. It covers the collapsing app
 * bar with expanded and collapsed titles, the back, share and alert icons, the banner, and a
 * scrolling body with name, collection, owner, stats, a properties list and a transactions list,
 * plus a loader. inflate finds all 22 child views by id and passes them to the constructor in
 * order. The root CoordinatorLayout is also a public property, so callers can use it as rootView
 * or through getRoot.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.google.android.material.appbar.AppBarLayout

/**
 * The NFT asset page: app.fenmetix.ui.NftAssetDetailsBindingInflater builds it from
 * fragment_nft_asset_details; NftAssetDetailsHandler, NftAssetClickHandler (which
 * import it as FragmentNftAssetDetailsBinding) and AppBarOffsetListener kind 0 read its views.
 */
class NftAssetDetailsBinding(
    val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val expandedTitle: AppCompatTextView,
    val collapsedTitle: AppCompatTextView,
    val ivNftAssetDetailsBack: AppCompatImageView,
    val ivNftAssetDetailsShare: AppCompatImageView,
    val ivNftAssetDetailsAlert: AppCompatImageView,
    val ivNftAssetBanner: AppCompatImageView,
    val containerWebViewNftAsset: AppCompatImageView,
    val scrollContent: NestedScrollView,
    val tvNftAssetName: AppCompatTextView,
    val tvNftAssetCollectionName: AppCompatTextView,
    val viewNftAssetOwner: LinearLayout,
    val ivNftAssetOwnerLogo: AppCompatImageView,
    val tvNftAssetOwner: AppCompatTextView,
    val llNftAssetStats: LinearLayout,
    val tvNftAssetPropertiesTitle: AppCompatTextView,
    val rvNftAssetProperties: RecyclerView,
    val viewPropertiesLine: View,
    val tvNftAssetPreviousOwnersTitle: AppCompatTextView,
    val tvNftAssetPreviousDateTitle: AppCompatTextView,
    val rvNftAssetTransactions: RecyclerView,
    val ivNftAssetLoader: ProgressBar,
) : ViewBinding {
    /**
     * This returns rootView, the CoordinatorLayout created in inflate, widened to View.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): NftAssetDetailsBinding {
            // Because the parent is null, the root's own layout_ attributes are not resolved
            // against any container. The cast throws ClassCastException if the layout's top
            // element is not a CoordinatorLayout.
            val root = inflater.inflate(R.layout.fragment_nft_asset_details, null, false) as CoordinatorLayout
            // The arguments are positional and must match the constructor's parameter order one
            // for one. A missing id passes null into a non-null Kotlin parameter, so inflate fails
            // with NullPointerException before the binding exists.
            return NftAssetDetailsBinding(
                root,
                root.findViewById(R.id.nft_asset_app_bar),
                root.findViewById(R.id.tv_nft_asset_expanded_title),
                root.findViewById(R.id.tv_nft_asset_collapsed_title),
                root.findViewById(R.id.iv_nft_asset_details_back),
                root.findViewById(R.id.iv_nft_asset_details_share),
                root.findViewById(R.id.iv_nft_asset_details_alert),
                root.findViewById(R.id.iv_nft_asset_banner),
                root.findViewById(R.id.container_web_view_nft_asset),
                root.findViewById(R.id.scroll_content_nft_asset),
                root.findViewById(R.id.tv_nft_asset_details_name),
                root.findViewById(R.id.tv_nft_asset_collection_name),
                root.findViewById(R.id.view_nft_asset_owner),
                root.findViewById(R.id.iv_nft_asset_owner_logo),
                root.findViewById(R.id.tv_nft_asset_owner),
                root.findViewById(R.id.ll_nft_asset_stats),
                root.findViewById(R.id.tv_nft_asset_properties_title),
                root.findViewById(R.id.rv_nft_asset_properties),
                root.findViewById(R.id.view_properties_line),
                root.findViewById(R.id.tv_nft_asset_previous_owners_title),
                root.findViewById(R.id.tv_nft_asset_previous_date_title),
                root.findViewById(R.id.rv_nft_asset_transactions),
                root.findViewById(R.id.iv_nft_asset_loader),
            )
        }
    }
}
