/*
 * Dispatches screen actions by a numeric kind. A caller builds one callback with a kind, a target
 * and an argument, and hands it to a listener as a plain function. Each later invoke casts the
 * incoming value, the target and the argument to the types that kind expects, then runs that
 * screen's step. The branches cover alert forms, NFT collection and asset screens, the coin
 * overview and its share cards, QR scanning, the exchange edit form and, under else, the
 * manage-portfolios list. Every branch returns Unit, and a mismatched type in any slot fails at
 * its cast.
 */
package app.callbacks2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.portfolio.limit.ManagePortfoliosViewModel
import app.portfolio4.SearchSortOrder
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.nft.nft_asset_detail.NFTAssetDetailsActivity
import com.fenmetix.crypto.nft.nft_assets.NFTAssetsFragment
import nft.collection.NftCollectionViewModel
import app.analytics.openLinkFromFragment
import app.analytics.shareTextFromView
import app.analytics.shareViewImage
import app.analytics.showDialogFragment
import app.analytics.getAppCompatActivity

// The other kinds wait in FragmentCallback.2.kt (pending); move each back into this when as its
// screen lands, then delete that file.
/**
 * Shared callback whose [kind] selects which screen action runs with the
 * captured [target] and [argument].
 */
class FragmentCallback(
    val kind: Int,
    val target: Any?,
    val argument: Any?) : (Any?) -> Any? {

    /**
     * The value is whatever the listener passes, such as a Boolean, a View, a String, a
     * BigDecimal, a Bitmap or a List. Target and argument are fixed when the callback is built.
     * The cast types differ per kind, so one instance only works with the listener its kind was
     * written for.
     */
    override fun invoke(value: Any?): Any? {
        // Any kind without its own branch falls to else and is run as the manage-portfolios list
        // update. A number must therefore have a branch here before a caller hands it out, or it
        // will cast its slots as a list, a ManagePortfoliosViewModel and a
        // ManagePortfoliosFragment.
        when(kind) {
            // The NFT collection options popup's hide switch (CollectionOptionsPopup's
            // onCheckedChange): true hides the collection, false shows it again.
            13 -> {
                val isHide = value as Boolean
                val nftCollectionsTabFragment = target as com.fenmetix.crypto.nft.nft_collections_tab.NFTCollectionsTabFragment
                val model = argument as app.nft.model.NFTCollectionTabModel
                val vm = nftCollectionsTabFragment.viewModel
                // The update runs in the view model's scope, so invoke returns before it finishes.
                // The work is cancelled when that view model is cleared, not when the fragment's
                // view goes away.
                vm.viewModelScope.launch {
                    vm.updateCollection(model, isHide)
                }
            }
            // The price-limit form's alert deleted (its objectId answer)
            5 -> {
                val alertId = value as String
                val vm = target as app.alerts.create.CreateOrEditAlertViewModel
                val fragment = argument as com.fenmetix.crypto.home.alerts.create_alert.fragment.CreatePriceLimitAlertFragment
                // The view model hears of the deletion first. The activity result then carries the
                // deleted id under request_code_delete_alert_id, so the screen that started this
                // one can drop that alert. setResult has to come before finish for the result to
                // reach the caller.
                vm.onAlertDeleted()
                fragment.requireActivity().setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra("request_code_delete_alert_id", alertId)
                    }
                )
                fragment.requireActivity().finish()
            }
            // The market cap form's value changed (MarketCapAlertCallback 0 sets it on the value field)
            2 -> {
                val price = value as java.math.BigDecimal?
                val fragment = target as com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateMarketCapAlertFragment
                val priceSelectionView = argument as com.fenmetix.crypto.home.alerts.PriceSelectionView
                fragment.viewModel
                // Save is enabled only for a strictly positive amount. Null, 0 and -5 all disable
                // it and 0.01 enables it. The shadow follows the same flag, so the two never
                // disagree.
                val priceEntered = price != null && price > java.math.BigDecimal.ZERO
                // binding!! requires the fragment's view to still exist when the value changes. A
                // call after the view is destroyed throws here.
                val binding = fragment.binding!!
                binding.saveButton.isEnabled = priceEntered
                binding.shadowContainer.setShadowEnabled(priceEntered)

                // The above/below toggle is read at the moment the value changes. Every edit of
                // the amount rewrites the condition from the toggle's current state.
                fragment.viewModel.createOrEditAlertModel.conditionType = if (priceSelectionView.isAboveSelected) {
                    com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType.More
                } else {
                    com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType.Less
                }
            }
            // The exchange edit form's scanned text into the field whose QR button was tapped
            26 ->  {
                val item = value as String
                val editExchangePortfolioFragment = target as com.fenmetix.crypto.portfolio.edit.exchange.EditExchangePortfolioFragment
                // The target field is found by position. selectedFieldIndex must hold the child
                // index of the tapped field inside layoutConnectionFields before the scan answer
                // arrives, and that child must be a ConnectionInputField, or the cast fails.
                val editExchangePortfolioViewModel = argument as portfolio.edit.exchange.EditExchangePortfolioViewModel
                ((editExchangePortfolioFragment
                    .binding!!)
                    .layoutConnectionFields.getChildAt(
                        editExchangePortfolioViewModel.selectedFieldIndex
                    ) as app.ui.chart.ConnectionInputField).setText(item)
            }
            // Compile-only: no line constructs kinds 8, 9, 19; kind 1 runs from
            // CoinRiskLearnMoreAction: the coin overview's token risks link (CoinRisksData's url is its learnMoreUrl; Fragment.openUrl is openLinkFromFragment)
            1 -> {
                val view = value as android.view.View
                val fragment = target as com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
                // Risks may be null. Nothing opens when either the risks data or its learnMoreUrl
                // is null.
                val risks = argument as app.holdings.CoinRisksData?
                risks?.learnMoreUrl?.let {
                    fragment.openLinkFromFragment(it)
                }
            }
            // the NFT collection page's scroll flips the status bar style (Activity.updateStatusBar is
            // ViewUtils.setLightStatusBar on its window; AppPreferences.isDarkMode is isDarkTheme)
            8 -> {
                val percentage = value as Float
                // The Ref carries the current status bar state between scroll calls, so
                // setLightStatusBar runs only when that state changes, not on every scroll step.
                val isDarkStatusBar = target as kotlin.jvm.internal.Ref.BooleanRef
                val nftCollectionDetailsFragment = argument as com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
                // Only a light theme with the scroll fraction inside 0.8..1.0 takes the first
                // path. Example in light theme with the flag true: moving from 0.5 to 0.85
                // switches once and sets it false; further values up to 1.0 do nothing; dropping
                // to 0.3 switches back and sets it true. In dark theme every value takes the else
                // path.
                if (!app.analytics.AppPreferences.isDarkTheme() && percentage in 0.8f..1.0f) {
                    if (isDarkStatusBar.element) {
                        util.ViewUtils.setLightStatusBar(nftCollectionDetailsFragment.requireActivity().window, isDarkStatusBar.element)
                        isDarkStatusBar.element = false
                    }
                } else {
                    if (!isDarkStatusBar.element) {
                        util.ViewUtils.setLightStatusBar(nftCollectionDetailsFragment.requireActivity().window, isDarkStatusBar.element)
                        isDarkStatusBar.element = true
                    }
                }
            }
            // the NFT collection page's share link (View.shareLink is shareTextFromView)
            9 -> {
                val view = value as android.view.View
                val linkUrl = target as String
                val nftCollectionDetailsFragment = argument as com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
                // The shared text is the link held as target, and the chooser title comes from the
                // nft_collection_share_link string resource of this fragment.
                val shareTitle = nftCollectionDetailsFragment.getString(com.fenmetix.crypto.R.string.nft_collection_share_link)
                view.shareTextFromView(linkUrl, shareTitle)
            }
            // the holdings share card shared as a picture (layoutHoldingsToShare is the card,
            // layoutCoinHoldingsShareBackground; View.shareAsImage is shareViewImage)
            19 -> {
                val view = value as android.view.View
                val coin = target as com.fenmetix.crypto.models.Coin
                val coinHoldingsShareFragment = argument as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
                // The share click is logged with the coin's identifier before the background
                // layout is turned into an image. The log is therefore written even if the image
                // share fails.
                app.analytics.AnalyticsTracker.logEvent(
                    "share_profit_clicked", false, true, false,
                    app.analytics.AnalyticsParam("coin", coin.getIdentifier())
                )
                coinHoldingsShareFragment.binding!!.layoutCoinHoldingsShareBackground.shareViewImage()
            }
            7 -> {
                val assetId = value as String
                val nftAssetsFragment = target as NFTAssetsFragment
                val nftCollectionViewModel = argument as NftCollectionViewModel
                // The asset details screen gets the clicked asset id and the collection held by
                // the view model at click time, placed as a parcelable in the same bundle.
                nftAssetsFragment.startActivity(
                    Intent(
                        nftAssetsFragment.requireActivity(),
                        NFTAssetDetailsActivity::class.java
                    ).apply {
                        putExtras(
                            Bundle().apply {
                                putString("nft_asset_id", assetId)
                                putParcelable(
                                    "nft_collection_info",
                                    nftCollectionViewModel.collection
                                )
                            }
                        )
                    }
                )
            }
            // Compile-only: no built line constructs kinds 0, 18, 20, 23; kind 6 runs from
            // CreateVolumeAlertFragment.onInputChanged, kind 10 from NftClickListener kind 1.
            0 -> {
                val fragment: com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment = target as com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
                argument as CoinOverviewViewModel
                // The child fragment manager is searched by the tag CoinNotesTryDialogFragment. If
                // that dialog is already there, only its try listener is reattached, with
                // CoinOverviewResultHandler kind 3. Otherwise a new flip helper dialog is shown
                // and no listener is set.
                val notes = fragment.childFragmentManager.
                fragments.find { it.tag == "CoinNotesTryDialogFragment" }
                if (notes is com.fenmetix.crypto.coin_details.coin_overview.CoinNotesTryDialogFragment) {
                    notes.onTryListener = CoinOverviewResultHandler(fragment, 3)
                } else {
                    com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFlipHelperFragment().showDialogFragment(fragment.childFragmentManager)
                }
            }
            // the volume form's value changed (as kind 2 for the market cap form)
            6 -> {
                val price = value as java.math.BigDecimal?
                val fragment = target as com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateVolumeAlertFragment
                val priceSelectionView = argument as com.fenmetix.crypto.home.alerts.PriceSelectionView
                fragment.viewModel
                // The save button follows the same rule as the market cap form: only an amount
                // above zero enables save and the shadow. The condition likewise follows the
                // above/below toggle at the moment of each change.
                val priceEntered = price != null && price > java.math.BigDecimal.ZERO
                val binding = fragment.binding!!
                binding.saveButton.isEnabled = priceEntered
                binding.shadowContainer.setShadowEnabled(priceEntered)
                fragment.viewModel.createOrEditAlertModel.conditionType = if (priceSelectionView.isAboveSelected) com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType.More else com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertConditionType.Less
            }
            // the share cards' QR code (ivQrCode is webViewShareQrInvisible, the QR image)
            18 -> {
                val bitmap = value as android.graphics.Bitmap
                val coinHoldingsShareFragment = target as com.fenmetix.crypto.coin_details.holdings.CoinHoldingsShareFragment
                val coinHoldingsShareBinding = argument as app.ui.binding.CoinHoldingsShareBinding
                // The isAdded check drops a QR bitmap that arrives after the fragment has left its
                // host. Without it, the image would be set on a view whose fragment is no longer
                // attached.
                if (coinHoldingsShareFragment.isAdded) coinHoldingsShareBinding.webViewShareQrInvisible.setImageBitmap(bitmap)
            }
            20 -> {
                val bitmap = value as android.graphics.Bitmap
                val coinDetailsShareFragment = target as com.fenmetix.crypto.coin_details.holdings.CoinShareFragment
                val coinDetailsShareBinding = argument as app.ui.binding.CoinShareBinding
                // The same guard as the holdings card applies, here for the coin share card's QR
                // image.
                if (coinDetailsShareFragment.isAdded) coinDetailsShareBinding.webViewShareQrInvisible.setImageBitmap(
                    bitmap
                )
            }
            // the NFT collection page's back arrow (NftCollectionBinding is the built FragmentNftCollectionDetailsBinding;
            // Context.findActivity is getAppCompatActivity)
            10 -> {
                val view = value as android.view.View
                val binding = target as databinding.FragmentNftCollectionDetailsBinding
                val nftCollectionDetailsFragment = argument as com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
                // The keyboard is hidden before the back press. That way it does not stay open
                // over the previous screen.
                keyboard.KeyboardUtils.hideKeyboard(binding.root.context, view)
                nftCollectionDetailsFragment.requireContext().getAppCompatActivity().onBackPressedDispatcher.onBackPressed()
            }
            // a scanned QR code (ScanImageAnalysis, the camera's; onQrCodeScanned is onQrScanned, taking Any?)
            23 -> {
                val code = value as String
                val fragment = target as com.fenmetix.crypto.scan_qr.ScanQrFragment
                val imageAnalysis = argument
                // The scanned text and the untyped analysis object go to the fragment unchanged.
                // Any decision about the code is left to onQrScanned.
                fragment.onQrScanned(code, imageAnalysis)
            }
            else -> {
                val managedPortfolios = value as List<Any>
                val vm = target as ManagePortfoliosViewModel
                val managePortfoliosFragment = argument as ManagePortfoliosFragment
                // A SearchSortOrder row leads the list. Without a formType it is added only when
                // at least one portfolio exists, so an empty list stays empty. With a formType it
                // is always added. Example: no formType and 3 portfolios give 4 rows, no formType
                // and none give 0, and a formType with none gives 1.
                val newList = if (vm.formType.isNullOrEmpty()) {
                    if (managedPortfolios.isEmpty()) managedPortfolios else listOf(SearchSortOrder.instance) + managedPortfolios
                } else {
                    listOf(SearchSortOrder.instance) + managedPortfolios
                }
                managePortfoliosFragment.adapter?.run {
                    val searchView = managePortfoliosFragment.searchView
                    val isSearching = searchView != null && searchView.isSearchActive()
                    // The size difference must be taken before items is replaced, since it
                    // compares the new list against the old one.
                    val sizeDifference = newList.size - items.size
                    items.also {
                        it.clear()
                        it.addAll(newList)
                    }
                    // Outside search, the whole list is redrawn. During search, rows from position
                    // 1 are inserted or removed by the size difference and then rebound, leaving
                    // position 0 untouched. Example: old 5, new 3 gives notifyItemRangeRemoved(1,
                    // 2), then notifyItemRangeChanged(1, 2).
                    if(!isSearching){
                        notifyDataSetChanged()
                    } else {
                        if(sizeDifference > 0) {
                            notifyItemRangeInserted(1,
                                sizeDifference.takeIf { it >= 1 } ?: 1)
                        } else if(sizeDifference < 0) {
                            val removedCount = Math.abs(sizeDifference)
                            notifyItemRangeRemoved(1,
                                removedCount.takeIf { it >= 1 } ?: 1)
                        }
                        notifyItemRangeChanged(1, items.size - 1)
                    }
                }
                // RESULT_OK is set only when the view model reports changes. This branch never
                // finishes the activity itself.
                if(vm.hasChanges) {
                    managePortfoliosFragment.requireActivity().setResult(Activity.RESULT_OK)
                }
            }
        }
        // No branch returns early, so every kind, including the else path, answers Unit.
        return Unit
    }
}
