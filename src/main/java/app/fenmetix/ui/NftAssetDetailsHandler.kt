/*
 * Runs one of several actions for the NFT asset details fragment, chosen by the kind given at
 * construction, and applies it to the value passed to invoke. Some kinds cast that value to a
 * specific type: an alert model, an owner list, a Boolean, asset info or a message string. Other
 * kinds ignore the value and read the fragment's chart controller instead. Most branches reach
 * views through fragment.binding with !!, so the fragment's view binding must exist when they run.
 * Kind 2 installs a scroll listener that wraps a new kind-3 handler, so those two work as a pair.
 * Kind 4 publishes an alert model to the controller's alertLiveData and does not act directly.
 */
package app.fenmetix.ui

import app.onboarding2.OnboardingAdapter as ItemListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.fenmetix.crypto.R
import display.DisplayUtils
import app.analytics.hideView
import app.analytics.setLayoutHeight
import app.analytics.showView
import app.analytics.startBackgroundAnimation
import app.callbacks2.DispatchClickListener
import app.image.ImageLoader
import app.tracking.LambdaCallback
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertFrequencyType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertType
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.home.alerts.nft.NFTCollectionAlertModel
import com.fenmetix.crypto.nft.model.NFTAssetInfoModel
import com.fenmetix.crypto.nft.model.NFTAssetTransactionModel as NFTAssetOwnersModel
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsFragment
import androidx.viewbinding.ViewBindings
import app.ui.ToastUtils

/**
 * The kind is not checked against a range: any value outside 0 to 7 falls into the final branch,
 * which expects a Boolean loading flag.
 */
class NftAssetDetailsHandler(
    private val fragment: NFTAssetDetailsFragment,
    private val kind: Int
) : Function1<Any?, Unit> {
    @Override
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                // A null model fails at the !! below with a NullPointerException. A non-null model
                // is passed to CreateAlertActivity as a parcelable extra under
                // EXTRA_CREATE_EDIT_ALERT_MODEL.
                var it = p as CreateOrEditAlertModel?
                val context = fragment.requireContext()
                val bundle = Bundle()
                bundle.putParcelable(
                    "EXTRA_CREATE_EDIT_ALERT_MODEL",
                    it!!,
                )
                val intent = Intent(context, CreateAlertActivity::class.java)
                intent.putExtras(bundle)
                fragment.startActivity(intent)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                var it = p as List<NFTAssetOwnersModel>?
                val iterator = fragment.ownersAdapter.value
                // The adapter receives the list before the headers are toggled. An empty list
                // hides both the owner and date titles, a non-empty list shows both, and a null
                // list throws.
                iterator.setItems(it!!)
                if (!(it.isEmpty())) {
                    val iterator2 = fragment.binding!!
                    iterator2.tvNftAssetPreviousOwnersTitle.showView()
                    val iterator3 = fragment.binding!!
                    iterator3.tvNftAssetPreviousDateTitle.showView()
                } else {
                    val iterator2 = fragment.binding!!
                    iterator2.tvNftAssetPreviousOwnersTitle.hideView()
                    val iterator3 = fragment.binding!!
                    iterator3.tvNftAssetPreviousDateTitle.hideView()
                }
            }
            2 -> {
                // The argument is ignored here; the transactions list's height is set to the full
                // screen height of the hosting activity.
                val it2 = fragment.binding!!
                var layoutParams = it2.rvNftAssetTransactions
                var fragmentActivity = fragment.requireActivity()
                layoutParams.setLayoutHeight(DisplayUtils.getScreenHeight(fragmentActivity))
                val v10 = fragment.binding!!
                // The scroll listener delegates to a kind-3 handler, whose branch casts its
                // argument to Boolean, so any non-Boolean value from the callback would throw
                // there.
                var nftAssetDetailsHandler = NftAssetDetailsHandler(fragment, 3)
                v10.scrollContent.setOnScrollChangeListener(LambdaCallback(nftAssetDetailsHandler, 4))
            }
            3 -> {
                // One flag drives both fixed size and nested scrolling of the transactions list,
                // so the two are always switched together.
                var it = p as Boolean
                val it2 = fragment.binding!!
                it2.rvNftAssetTransactions.setHasFixedSize(it)
                val v10 = fragment.binding!!
                v10.rvNftAssetTransactions.setNestedScrollingEnabled(it)
            }
            4 -> {
                // The argument is ignored. With no loaded asset info, nothing is published.
                // Otherwise a floor-price alert for the asset's collection is built with condition
                // More and frequency Time, and null in both remaining positions.
                val alertMapper = fragment.chartController().alertMapper
                val chartController = fragment.chartController()
                val alertLiveData = chartController.alertLiveData
                val assetInfo = chartController.assetInfo.value
                assetInfo?.let { assetInfo ->
                    val create =
                        alertMapper.create(
                            AlertConditionType.More,
                            AlertFrequencyType.Time,
                            null,
                            AlertType.NftFloorPrice,
                            alertMapper.alertTypeText(
                                AlertType.NftFloorPrice,
                            ),
                            null,
                            NFTCollectionAlertModel(
                                assetInfo.collectionId,
                                assetInfo.collectionName,
                                assetInfo.collectionLogo,
                                assetInfo.address,
                                assetInfo.floorPrice,
                                assetInfo.currency,
                            ),
                        )
                    // Assigning value hands the model to observers of alertLiveData; this branch
                    // opens no screen itself.
                    alertLiveData.value = create
                }
            }
            5 -> {
                val context = fragment.requireContext()
                val assetInfo = fragment.chartController().assetInfo.value
                // The owner passed to the copy call may be null when the asset info is not loaded
                // or has no owner.
                ToastUtils.copyText(context, assetInfo?.owner)
            }
            // Fills the details view from the asset model. Throughout this branch, visibility 0 is
            // View.VISIBLE and 8 is View.GONE.
            6 -> {
                var it = p as NFTAssetInfoModel
                val v11 = fragment.binding!!
                v11.ivNftAssetDetailsAlert.visibility = 0
                var shareUrl = it.shareUrl
                // The share icon is made visible and wired only when a share URL exists. With no
                // URL, its visibility and listener are left unchanged.
                shareUrl?.let {
                    val v13 = fragment.binding!!
                    v13.ivNftAssetDetailsShare.visibility = 0
                    val v14 = fragment.binding!!
                    v14.ivNftAssetDetailsShare.setOnClickListener(DispatchClickListener(it, fragment))
                }
                var logo = it.logo
                // The same logo feeds both the banner and the web view container. When the logo is
                // null, only the banner is hidden and the container is left as it was.
                if (logo != null) {
                    val v17 = fragment.binding!!
                    ImageLoader.load2(url = logo, view = v17.ivNftAssetBanner)
                    val v19 = fragment.binding!!
                    ImageLoader.loadCenterCrop(logo, v19.containerWebViewNftAsset)
                } else {
                    val v22 = fragment.binding!!
                    v22.ivNftAssetBanner.hideView()
                }
                val v23 = fragment.binding!!
                v23.tvNftAssetName.text = it.name
                val v25 = fragment.binding!!
                v25.tvNftAssetCollectionName.text = it.collectionName
                val v27 = fragment.binding!!
                v27.viewNftAssetOwner.visibility = if (it.showOwnerView) 0 else 8
                val v29 = fragment.binding!!
                v29.ivNftAssetOwnerLogo.visibility = if (it.showOwnerImage) 0 else 8
                val v31 = fragment.binding!!
                v31.tvNftAssetOwner.text = it.owner
                var ownerImg = it.ownerImg
                val v33 = fragment.binding!!
                val v34 = fragment.binding!!
                // The owner logo's current width is passed to the loader, and getWidth returns 0
                // if the view has not been laid out yet.
                ImageLoader.loadOptionalDefault(
                    ownerImg,
                    null,
                    v33.ivNftAssetOwnerLogo,
                    v34.ivNftAssetOwnerLogo.getWidth(),
                )
                val statsModels = it.nftAssetStatsModels
                // llNftAssetStats is cleared first, so each delivery shows exactly one full set.
                val v37 = fragment.binding!!
                v37.llNftAssetStats.removeAllViews()
                val iterator = statsModels.iterator()
                while (iterator.hasNext()) {
                    var it2 = iterator.next()
                    val v39 = fragment.binding!!
                    val context2 = v39.root.context
                    // Each stat gets its own wrapper view holding a freshly inflated item layout.
                    // Because the layout is inflated with a null parent, its root layout params
                    // are not applied, so params are set on the wrapper after it is added.
                    val bgwShape = NftAssetStatsView(context2, null, 0)
                    val inflate = LayoutInflater.from(context2).inflate(R.layout.item_nft_asset_stat, null, false)
                    // Each stat item needs all four child views; a missing one is a layout error.
                    val uivAlertTypeHeader = ViewBindings.findChildViewById<View>(inflate, R.id.iv_nft_asset_stat_title_icon) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + inflate.resources.getResourceName(R.id.iv_nft_asset_stat_title_icon)
                        )
                    val uivAlertTypeHeader2 = ViewBindings.findChildViewById<View>(inflate, R.id.iv_nft_asset_stat_value_icon) as AppCompatImageView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + inflate.resources.getResourceName(R.id.iv_nft_asset_stat_value_icon)
                        )
                    val uivAlertTypeHeader3 = ViewBindings.findChildViewById<View>(inflate, R.id.tv_nft_asset_stat_title) as AppCompatTextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + inflate.resources.getResourceName(R.id.tv_nft_asset_stat_title)
                        )
                    val uivAlertTypeHeader4 = ViewBindings.findChildViewById<View>(inflate, R.id.tv_nft_asset_stat_value) as AppCompatTextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: " + inflate.resources.getResourceName(R.id.tv_nft_asset_stat_value)
                        )
                    // The cast throws ClassCastException if the item layout's root is not a
                    // LinearLayout.
                    bgwShape.addView(inflate as LinearLayout)
                    val v49 = fragment.binding!!
                    v49.llNftAssetStats.addView(bgwShape)
                    // Width and height wrap content (-2) with weight 1, so the row's spare width
                    // is split equally between the stat items; with three stats, each gets a third
                    // of it.
                    val layoutParams2 = LinearLayoutCompat.LayoutParams(-2, -2)
                    layoutParams2.weight = 1f
                    bgwShape.layoutParams = layoutParams2
                    // The title icon is animated only when it is shown; a hidden icon gets no
                    // animation.
                    if (it2.showTitleIcon) {
                        uivAlertTypeHeader.showView()
                        uivAlertTypeHeader.startBackgroundAnimation()
                    } else {
                        uivAlertTypeHeader.hideView()
                    }
                    if (it2.showValueIcon) {
                        uivAlertTypeHeader2.showView()
                        val context2 = bgwShape.getContext()
                        // The currency logo is loaded at the icon size computed from 16 for this
                        // context.
                        val iconSize = ToastUtils.getIconSize(context2, 16)
                        ImageLoader.loadCenterCrop(it2.currencyLogo, uivAlertTypeHeader2, iconSize)
                    } else {
                        uivAlertTypeHeader2.hideView()
                    }
                    uivAlertTypeHeader3.text = it2.title
                    uivAlertTypeHeader4.text = it2.value
                }
                var properties = it.properties
                // A new properties adapter replaces the previous one on every delivery, and it is
                // stored on the fragment before being attached to the list.
                var nftAssetPropertiesAdapter = ItemListAdapter(properties, 4)
                fragment.propertiesAdapter = nftAssetPropertiesAdapter
                val v51 = fragment.binding!!
                v51.rvNftAssetProperties.setAdapter(fragment.propertiesAdapter)
                val v53 = fragment.binding!!
                var uivAlertTypeHeader = v53.tvNftAssetPropertiesTitle
                var it2 = properties.isEmpty()
                // The properties title and divider line follow the same rule: gone when the list
                // is empty and visible otherwise.
                uivAlertTypeHeader.visibility = if (!it2) 0 else 8
                val v54 = fragment.binding!!
                var uivAlertTypeHeader2 = v54.viewPropertiesLine
                var it3 = properties.isEmpty()
                uivAlertTypeHeader2.visibility = if (it3) 8 else 0
            }
            7 -> {
                // The argument is shown as a toast; a non-String, non-null value throws on the
                // cast.
                ToastUtils.showToast(fragment.requireContext(), p as String?)
            }
            else -> {
                // This is a loading flag. True shows the loader and hides the content, and false
                // does the reverse, so exactly one of the two is visible.
                var it = p as Boolean
                val v12 = fragment.binding!!
                v12.scrollContent.visibility = if (!it) 0 else 8
                val v13 = fragment.binding!!
                v13.ivNftAssetLoader.visibility = if (it) 0 else 8
            }
        }
    }
}
