package io.sentry.android.core

import activityresult.ResultListener
import androidx.activity.result.ActivityResult
import app.coins2.CoinListViewModel
import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.BaseFennoLiaConnectionFragment

/**
 * One callback type whose kind picks its behaviour and what target is cast to. Kind 11 (app.coins2.CoinListViewModel's
 * retryAction, which the first commit names but holds no branch for) loads the categories again with the loading
 * shown. As an activity result callback, kind 13 is the multi-wallet pages' QR scan (BaseFennoLiaConnectionFragment): the
 * address read is looked up for the pending field. The other kinds wait in src/pending/java/io/sentry/android/core/S_2.2.kt.
 */
class S_2(val target: Any?, val kind: Int) : () -> Unit, ResultListener {

    override fun invoke() {
        when (kind) {
            11 -> (target as CoinListViewModel).fetchCoins(true)
        }
    }

    override fun onActivityResult(event: Any) {
        when (kind) {
            13 -> {
                val res = event as ActivityResult
                val fragment = target as BaseFennoLiaConnectionFragment<*>
                // -1 is Activity.RESULT_OK; cancelled or failed results change nothing.
                if (res.resultCode == -1) {
                    val data = res.data
                    if (data != null) {
                        val stringExtra = data.getStringExtra("extra_key_qr")
                        if (stringExtra != null) {
                            (fragment.viewModel as FennoLiaViewModel).isRefreshing = true
                            val field = (fragment.viewModel as FennoLiaViewModel).pendingField
                            if (field != null) {
                                (fragment.viewModel as FennoLiaViewModel).lookupAddress(field, stringExtra)
                            }
                        }
                    }
                }
            }

        }
    }
}
