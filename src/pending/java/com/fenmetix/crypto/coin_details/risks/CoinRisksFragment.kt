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
import com.google.android.play.core.appupdate.b_2
import app.holdings.CoinRisksData
import kotlinx.coroutines.launch
import app.purchase.SubscriptionHelper
import utils.DrawableDividerDecoration
import utils.getFragmentDpToPixels
import utils.getFragmentDrawable
import utils.runWhenAdded
import utils.setClickListener
import utils.setPaddingDefaults

class CoinRisksFragment : Hilt_CoinRisksFragment(), ActivityResultCallback<CoinRisksData?> {

    lateinit var binding: ScreenLayoutBinding

    private val viewModel: ItemViewModel by viewModels()
    private val adapter by lazy {
        CoinRisksAdapter()
    }

    override fun getThemeResId(): Int = 2132017466

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558587, container, false)
        // Tracks the ID being checked, so the exception names the first required view that is
        // missing.
        var missingId = 2131362209
        val button = b_2.r(view, 2131362209) as AppCompatButton?
        if (button != null) {
            missingId = 2131364619
            val recyclerView = b_2.r(view, 2131364619) as RecyclerView?
            if (recyclerView != null) {
                missingId = 2131365928
                val degenView: View? = b_2.r(view, 2131365928)
                if (degenView != null) {
                    val layout = view as ConstraintLayout
                    binding = ScreenLayoutBinding(layout, button, recyclerView, degenView, 1)
                    return layout
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies the plan-dependent layout once at creation; onResume applies it again whenever
        // the subscription status changes.
        updateDegenVisibility()
        (binding.recyclerView as RecyclerView).adapter = adapter
        (binding.recyclerView as RecyclerView).addItemDecoration(
            DrawableDividerDecoration(
                getFragmentDrawable(2131231063),
                startOffset = 0,
                endOffset = 0,
                size = 1,
                orientation = 1
            )
        )
        viewModel.data.observe(viewLifecycleOwner) { listItems ->
            adapter.submitList(listItems)
        }
        (binding.actionView as AppCompatButton).setClickListener {
            launchCoroutine()
        }
    }

    /**
     * A null result is ignored; non-null data reaches the view model only through runWhenAdded.
     */
    override fun onResult(coinRisksData: CoinRisksData?) {
        coinRisksData?.let {
            runWhenAdded {
                viewModel.setCoinRisks(it)
            }
        }
    }

    override fun onCancel() = Unit

    override fun onResume() {
        super.onResume()
        // Observed only between onResume and onPause, so each resume adds one observer after the
        // previous one was removed.
        SubscriptionHelper.initStatus.observe(viewLifecycleOwner) {
            updateDegenVisibility()
        }
        // Re-emit the current risks so their observers run again
        val risks = viewModel.risks
        risks.value?.let { risks.value = it }
    }

    override fun onPause() {
        super.onPause()
        // Removes every initStatus observer held by the view lifecycle owner, not just the one
        // added in onResume.
        SubscriptionHelper.initStatus.removeObservers(viewLifecycleOwner)
    }

    // The activation prompt and the extra space under the list depend on the plan
    fun updateDegenVisibility() {
        // The prompt and the button show together; bottom padding is 70 dp while they show and 30
        // dp when they are hidden.
        binding.overlayView.visibility =
            if (BillingManager.isNotDegenPlan()) View.VISIBLE else View.GONE
        (binding.actionView as AppCompatButton).visibility =
            if (BillingManager.isNotDegenPlan()) View.VISIBLE else View.GONE
        (binding.recyclerView as RecyclerView).setPaddingDefaults(
            bottom = getFragmentDpToPixels(if (BillingManager.isNotDegenPlan()) 70 else 30)
        )
    }

    fun launchCoroutine() {
        // Runs in the fragment's lifecycle scope, so a pending refresh is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.refresh()
        }
    }
}
