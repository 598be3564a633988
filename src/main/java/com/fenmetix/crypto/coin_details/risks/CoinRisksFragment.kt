/*
 * Shows a coin's risk report as a list, with an activation button and an overlay that appear only
 * while BillingManager.isNotDegenPlan() is true. onCreateView binds the layout, and onViewCreated
 * attaches the lazily built adapter and observes the view model's riskItems, whose emissions go
 * through CoinRisksCallback to the adapter. Report data arrives through onResult or setCoinRisks
 * and is handed to ActionDispatcher only inside runWhenAdded. While resumed, the subscription
 * status is observed so plan changes re-run updateDegenVisibility; the button and retry both
 * launch PurchaseRefreshJob in lifecycleScope.
 */
package com.fenmetix.crypto.coin_details.risks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import base.ActivityResultCallback
import app.billing.BillingManager
import app.ui.binding.ScreenLayoutBinding
import app.coin.risks.CoinRisksAdapter
import app.coin.risks.ItemViewModel
import app.callbacks2.ActionDispatcher
import androidx.viewbinding.ViewBindings
import app.coin.risks.CoinRisksAction
import app.coin.risks.CoinRisksCallback
import app.coin.risks.PurchaseRefreshJob
import app.analytics.DividerItemDecoration
import com.fenmetix.crypto.R
import util.Utils
import app.holdings.CoinRisksData
import kotlinx.coroutines.launch
import app.purchase.SubscriptionHelper
import extensions.getFragmentDpToPixels
import utils.runWhenAdded
import app.analytics.setClickListener
import app.analytics.setPaddingDefaults

class CoinRisksFragment : Hilt_CoinRisksFragment(), ActivityResultCallback<CoinRisksData?> {

    /**
     * Set in onCreateView; any method that reads it before then throws, so view work assumes
     * onCreateView has already run.
     */
    lateinit var binding: ScreenLayoutBinding

    val viewModel: ItemViewModel by viewModels()
    // R8's CoinRisksAction(this, 0) builds the adapter with the fragment's row callbacks
    val adapter by lazy {
        // Created on first access and kept for the fragment's life, so the same adapter is
        // attached again if the view is recreated.
        CoinRisksAction(this, 0).invoke() as CoinRisksAdapter
    }

    // the tab title ("Risks")
    override fun getTitleRes(): Int = R.string.label_risks

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, because the container adds the returned root itself.
        val view = inflater.inflate(R.layout.fragment_coin_risks, container, false)
        // missingId always holds the id of the lookup in progress, so the exception below names
        // the first view that is absent.
        var missingId = R.id.risks_activate_button
        val button = ViewBindings.findChildViewById<View>(view, R.id.risks_activate_button) as AppCompatButton?
        if (button != null) {
            missingId = R.id.risks_list
            val recyclerView = ViewBindings.findChildViewById<View>(view, R.id.risks_list) as RecyclerView?
            if (recyclerView != null) {
                missingId = R.id.risks_degen_overlay
                val degenView: View? = ViewBindings.findChildViewById<View>(view, R.id.risks_degen_overlay)
                if (degenView != null) {
                    val layout = view as ConstraintLayout
                    binding = ScreenLayoutBinding(layout, button, recyclerView, degenView, 1)
                    return layout
                }
            }
        }
        // Reached only when one of the three lookups returns null; for example, if the list is
        // absent, missingId is still risks_list.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Run before the adapter is set, so the initial button, overlay and list padding already
        // match the current plan.
        updateDegenVisibility()
        (binding.contentView as RecyclerView).adapter = adapter
        (binding.contentView as RecyclerView).addItemDecoration(
            DividerItemDecoration(
                Utils.getFragmentDrawable(this, R.drawable.coin_risks_divider),
                startIndex = 0,
                endOffset = 0
            )
        )
        // R8's CoinRisksCallback(this, 2): each emitted list replaces the adapter's rows
        viewModel.riskItems.observe(viewLifecycleOwner) { listItems ->
            CoinRisksCallback(this, 2).invoke(listItems)
        }
        (binding.secondaryView as AppCompatButton).setClickListener {
            launchCoroutine()
        }
    }

    override fun onResult(coinRisksData: CoinRisksData?) {
        // A null result changes nothing; a non-null one is dispatched inside runWhenAdded.
        coinRisksData?.let {
            runWhenAdded {
                // R8's ActionDispatcher(4, this, it): header, the checks, footer
                ActionDispatcher(4, this, it).invoke()
            }
        }
    }

    /**
     * Cancellation needs no handling on this screen.
     */
    override fun onCancel() = Unit

    override fun onResume() {
        super.onResume()
        // Registered on each resume and removed in onPause, so observers on initStatus do not pile
        // up across resumes.
        SubscriptionHelper.initStatus.observe(viewLifecycleOwner) {
            updateDegenVisibility()
        }
        // Re-emit the current risks so their observers run again
        val risks = viewModel.riskItems
        // Setting the value to itself notifies riskItems observers again, so the rows are rebuilt
        // on return; with no value yet, nothing is posted.
        risks.value?.let { risks.value = it }
    }

    override fun onPause() {
        super.onPause()
        SubscriptionHelper.initStatus.removeObservers(viewLifecycleOwner)
    }

    // The activation prompt and the extra space under the list depend on the plan
    fun updateDegenVisibility() {
        // When isNotDegenPlan() is true, the overlay and button are shown and the list gets 70 dp
        // of bottom padding; otherwise both are hidden and the padding drops to 30 dp.
        binding.tertiaryView.visibility =
            if (BillingManager.isNotDegenPlan()) View.VISIBLE else View.GONE
        (binding.secondaryView as AppCompatButton).visibility =
            if (BillingManager.isNotDegenPlan()) View.VISIBLE else View.GONE
        (binding.contentView as RecyclerView).setPaddingDefaults(
            bottom = getFragmentDpToPixels(if (BillingManager.isNotDegenPlan()) 70 else 30)
        )
    }

    fun launchCoroutine() {
        lifecycleScope.launch {
            // Runs in the fragment's lifecycleScope, so the job is cancelled if the fragment is
            // destroyed.
            PurchaseRefreshJob(this@CoinRisksFragment).run()
        }
    }

    /** Shows the coin page's risk report (CoinDetailsCallbacks kind 0). */
    fun setCoinRisks(coinRisks: CoinRisksData) = onResult(coinRisks)

    /** The upgrade action, as the activation button. */
    fun retry() {
        launchCoroutine()
    }

    /** After the rows are replaced, the plan-dependent layout is applied again. */
    fun onListUpdated() {
        updateDegenVisibility()
    }
}
