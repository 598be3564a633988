/*
 * Shows a coin's insights on the coin details screen and opens the chart screen for a chosen
 * insight. The coin comes from the fragment arguments and is stored on the view model before
 * anything fetches. The view model's insights and loading data, together with the subscription
 * status, drive the UI through InsightsUiUpdater. Pull-to-refresh and the initial load both call
 * fetchInsights, and the chart activity's result returns through resultLauncher.
 */
package com.fenmetix.crypto.coin_details.insights

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.BaseCoinDetailsFragment
import app.compat.IntentBundleHelper
import com.fenmetix.crypto.models.Coin
import app.ui.binding.InsightsFragmentBinding
import app.insights.InsightsViewModel
import app.purchase.SubscriptionHelper
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.whenResumed as launchOnLifecycle
import app.insights.InsightsUiUpdater

class InsightsFragment : BaseCoinDetailsFragment() {

    /**
     * This is created in onCreate through ViewModelProvider scoped to this fragment, so it
     * outlives view recreation.
     */
    lateinit var viewModel: InsightsViewModel
    lateinit var binding: InsightsFragmentBinding
    /**
     * The registration runs during construction, because registerForActivityResult has to be
     * called before the fragment reaches the created state.
     */
    val resultLauncher: ActivityResultLauncher<Intent> =
        // the hub: a chart screen that answers OK reloads the insights
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), app.dispatch.EventDispatcher(this, 22))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[InsightsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InsightsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments or a coin, nothing is wired and no fetch happens, so the page stays
        // empty.
        val arguments = arguments ?: return
        // On levels above Tiramisu the coin comes from IntentBundleHelper. Older levels use the
        // deprecated untyped getParcelable with a safe cast, so a value of the wrong type becomes
        // null.
        val coin = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            IntentBundleHelper.getCoin(arguments) as Coin?
        } else {
            @Suppress("DEPRECATION") arguments.getParcelable<Parcelable>("coin") as? Coin
        } ?: return

        // Must be set before the refresh listener, the initial load and openInsight read
        // it.
        viewModel.coin = coin
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.fetchInsights()
            // A refresh also re-initialises the subscription helper, and the initStatus observer
            // below then pushes the new status into the UI.
            SubscriptionHelper.forceInit()
        }
        viewModel.insights.observe(viewLifecycleOwner) { InsightsUiUpdater(this, 2)(it) }
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (!loading) {
                binding.swipeRefreshLayout.setRefreshing(false)
            }
        }
        SubscriptionHelper.initStatus.observe(viewLifecycleOwner) { InsightsUiUpdater(this, 4)(it) }
        launchOnLifecycle {
            viewModel.fetchInsights()
        }
    }

    override fun getPageTitle(): Int = R.string.label_insights

    /**
     * Logs the selection with the coin identifier and type, then starts InsightsChartsActivity
     * with the type, the coin and a new list holding the current insights. When nothing has loaded
     * yet, that list is empty, and later changes to the view model's list do not reach it.
     */
    fun openInsight(insightType: String?) {
        val identifier = viewModel.coin.identifier
        AnalyticsTracker.dispatchEvent(
            "coin_page_insight_chart_selected", false, true, false,
            AnalyticsParam("coin", identifier),
            AnalyticsParam("type", insightType)
        )
        val intent = Intent(requireActivity(), InsightsChartsActivity::class.java)
        intent.putExtra(InsightsFragment.INSIGHT_TYPE_EXTRA, insightType)
        intent.putExtra("EXTRA_KEY_COIN", viewModel.coin)
        intent.putExtra(
            InsightsFragment.INSIGHTS_EXTRA, ArrayList(
                viewModel.insights.value ?: arrayListOf()
            )
        )
        // No launch options are passed.
        resultLauncher.launch(intent, null)
    }

    /**
     * These are the Intent keys openInsight uses for the insight type and the insights list. The
     * coin uses the literal "EXTRA_KEY_COIN" instead.
     */
    companion object {
        const val INSIGHT_TYPE_EXTRA = "INSIGHT_TYPE_EXTRA"
        const val INSIGHTS_EXTRA = "INSIGHTS_EXTRA"
    }
}
