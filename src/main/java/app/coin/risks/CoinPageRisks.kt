package app.coin.risks

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.holders.StringProvider
import app.holdings.CoinRisksData
import coins.CoinRepository
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsActivity
import com.fenmetix.crypto.coin_details.risks.CoinRisksFragment
import kotlinx.coroutines.launch
import net.api.ApiClient
import tokenrisks.TokenRisksCallback
import kotlin.coroutines.suspendCoroutine

/**
 * The coin page's risks tab, as the coin page adds it (app.valdania.viewmodel
 * CoinDetailsCallbacks kind 0, on the token risks FetchTokenRisksCoroutine loads): once
 * `v6/coins/{id}/token_risks` answers, a risks tab is added with the report, at most once, its label
 * marked when a check found a risk. A coin without a report (a native coin) gets no tab. On
 * the built page (coin_details.coin_detail.CoinDetailsActivity) the tab positions are fixed, so the tab
 * goes last rather than after the alerts tab.
 */
object CoinPageRisks {

    @JvmStatic
    fun load(activity: CoinDetailsActivity) {
        val coin = activity.getViewModel().coin
        activity.lifecycleScope.launch {
            val risks = suspendCoroutine<CoinRisksData?> { continuation ->
                ApiClient.instance.get(
                    "${ApiClient.BASE_URL}v6/coins/${coin.identifier}/token_risks",
                    TokenRisksCallback(continuation, CoinRepository(StringProvider(activity)), 1),
                )
            } ?: return@launch
            val adapter = activity.pagerAdapter ?: return@launch
            if (adapter.fragments.any { it is CoinRisksFragment }) return@launch
            val risksFragment = CoinRisksFragment()
            // the report reaches the tab once it is created (CoinRisksFragment.onResult waits for that)
            risksFragment.onResult(risks)
            adapter.fragments.add(risksFragment)
            adapter.notifyDataSetChanged()
            // The end drawable marks the tab only when at least one check found a risk.
            if (risks.risks.any { it.riskDetected }) {
                val tab = activity.tabLayout?.getTabAt(adapter.fragments.indexOf(risksFragment))
                tab?.contentDescription = activity.getString(com.fenmetix.crypto.R.string.coin_risk_detected)
                (tab?.customView as? TextView)?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, android.R.drawable.ic_dialog_alert, 0)
            }
        }
    }
}
