package app.dispatch4

import app.defi.ActionAsset
import app.defi.DeFiAction
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.defi.model.ProtocolDetailsIntentModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import html.HtmlEscaper
import syvinix.SyviNixViewModel

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.billing.manage_portfolios.fragment.ManagePortfoliosFragment
import com.fenmetix.crypto.home.more.MoreFragment
import app.portfolio3.PortfoliosViewModel

/**
 * Shared implementation of several callback interfaces.
 * [kind] selects the behaviour and [target] is the object it acts on.
 * (core s18: the activity-result kinds whose screens are in the build, 16 and the last; R8's `result.ResultCallback`
 * is androidx's ActivityResultCallback. Its other kinds and interfaces wait in TaskDispatcher.2.kt in src/pending
 * until their screens and classes land.)
 */
class TaskDispatcher(
    target: Any?,
    kind: Int,
) : ActivityResultCallback<ActivityResult> {

    val kind: Int
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun onActivityResult(result: ActivityResult) = onResult(result)

    fun onResult(value: Any?) {
        when (kind) {
            16 -> {
                val result = value as ActivityResult
                val fragment = target as MoreFragment
                if (result.resultCode == -1) {
                    val context: Context = fragment.requireActivity()
                    val intent = Intent("portfolios_broadcast")
                    intent.putExtra("extra_key_update_with_loading", true)
                    (fragment.portfoliosViewModel.value as PortfoliosViewModel).needsRefresh = true
                    context.sendBroadcast(intent)
                }
            }

            else -> {
                val result = value as ActivityResult
                val fragment = target as ManagePortfoliosFragment
                val searchView = fragment.searchView
                searchView?.handleResult(result)
            }
        }
    }

    /**
     * The DeFi list's click listener (kind 2, on syvinix.SyviNixViewModel): "all" opens the details of every
     * protocol under the generic title, a protocol row its own details, anything else (the more icon) is posted
     * to the screen as an event. A protocol the loaded data doesn't hold
     * throws NoSuchElementException; no data loaded yet, a NullPointerException.
     */
    fun onItemClick(event: HtmlEscaper) {
        val viewModel = target as SyviNixViewModel
        val openDetails = viewModel.protocolClickMutable
        if (event is DeFiAction) {
            val title = viewModel.stringResource.getString(R.string.model_other_title)
            // Show all opens the details with a null protocol id and the generic other title.
            openDetails.setValue(
                ProtocolDetailsIntentModel(
                    null,
                    viewModel.selectedProtocolId,
                    title,
                    viewModel.selectionType,
                    viewModel.protocolId
                )
            )
        } else if (event is ActionAsset) {
            val section = viewModel.protocolData!!
            val first = (section.protocols as Iterable<*>).first { (it as ProtocolModel).id == event.protocolId } as ProtocolModel
            openDetails.setValue(
                ProtocolDetailsIntentModel(
                    first.id,
                    viewModel.selectedProtocolId,
                    first.name,
                    viewModel.selectionType,
                    viewModel.protocolId
                )
            )
        } else {
            // the more icon (DeFiMoreAction): the first commit's otherEvents, the view model's Unit events
            viewModel.errorMutable.setValue(Unit)
        }
    }

}
