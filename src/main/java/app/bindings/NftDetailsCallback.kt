/*
 * Runs one action from an NFT collection details screen, chosen by tag when the callback is built:
 * a confirmation dialog, alert creation, toggling the expanded state, a links sheet, a toast,
 * loader visibility, or opening the alert screen. Tags 0 to 3 ignore the argument; tag 4 expects a
 * nullable String, tag 5 a Boolean and every other tag a CreateOrEditAlertModel. Tag 1 only places
 * a new alert model in viewModel.createAlertEvent. The last branch takes such a model and starts
 * CreateAlertActivity with it.
 */
package app.bindings

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsTracker
import app.analytics.showView
import app.analytics.showDialogFragment
import app.ui.misc.ActionsOrientation
import app.ui.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.alerts.create_alert.CreateAlertActivity
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel
import com.fenmetix.crypto.nft.model.NFTCollectionInfoModel
import com.fenmetix.crypto.nft.model.NFTCollectionUrlModel
import com.fenmetix.crypto.nft.NFTCollectionDetailsFragment
import com.fenmetix.crypto.nft.nft_collection_detail.NFTCollectionLinksBottomSheetFragment
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment

public class NftDetailsCallback(val fragment: NFTCollectionDetailsFragment, val tag: Int) : Function1<Any?, Unit> {

    override public fun invoke(it: Any?) {
        when (tag) {
            0 -> {
                val orientation = ActionsOrientation.HORIZONTAL
                val string = fragment.getString(R.string.label_nft_collection_dialog_title)
                val string1 = fragment.getString(R.string.label_nft_collection_dialog_message)
                val string2 = fragment.getString(R.string.label_nft_collection_dialog_positive)
                val confirmation = ConfirmationDialogFragment(
                    string, string1, null, string2,
                    com.fenmetix.crypto.R.attr.accentColor, orientation, null, null, null, null, true
                )
                val childFragmentManager = fragment.childFragmentManager
                // The dialog is shown through the child fragment manager, so it belongs to this
                // fragment rather than to its activity.
                confirmation.showDialogFragment(childFragmentManager)
            }

            1 -> {
                val viewModel = fragment.viewModel
                val model = viewModel.collectionLiveData.value
                // Until the collection has loaded, the value is null and no alert event is posted.
                if (model != null) {
                    viewModel.createAlertEvent.value = viewModel.alertModelFactory.createAlertModel(model)
                }
            }

            2 -> {
                // The view model keeps the flag, and the view is updated from its new value.
                fragment.viewModel.expanded = !fragment.viewModel.expanded
                fragment.updateExpandedState(fragment.viewModel.expanded)
            }

            3 -> {
                AnalyticsTracker.dispatchEvent("nft_collection_links_opened")
                val model = fragment.viewModel.collectionLiveData.value
                val relevantUrls: List<NFTCollectionUrlModel>? = model?.relevantUrls
                // The analytics event fires on every click. The sheet opens only when the loaded
                // model has at least one relevant URL.
                if (relevantUrls != null && !relevantUrls.isEmpty()) {
                    val linksFragment = NFTCollectionLinksBottomSheetFragment(relevantUrls)
                    linksFragment.showDialogFragment(fragment.childFragmentManager)
                    val binding = fragment.binding!!
                    binding.ivNftCollectionLinks.showView()
                }
            }

            4 -> {
                ToastUtils.showToast(fragment.requireContext(), it as String?)
            }

            5 -> {
                // A null argument fails this cast, because loading must be a non-null Boolean.
                val loading = it as Boolean
                val binding = fragment.binding!!
                val loader: View = binding.ivNftCollectionLoader
                loader.visibility = if (loading) View.VISIBLE else View.GONE
            }

            else -> {
                val model = it as CreateOrEditAlertModel?
                val context = fragment.requireContext()
                val bundle = Bundle()
                // model!! throws if the argument was null. The extra key is a plain string
                // literal, so any reader of this intent must use the same literal.
                bundle.putParcelable("EXTRA_CREATE_EDIT_ALERT_MODEL", model!!)
                val intent = Intent(context, CreateAlertActivity::class.java)
                intent.putExtras(bundle)
                fragment.startActivity(intent)
            }
        }
    }
}
