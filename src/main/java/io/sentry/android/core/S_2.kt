package io.sentry.android.core

import activityresult.ResultListener
import androidx.activity.result.ActivityResult
import app.coins2.CoinListViewModel
import androidx.core.content.IntentCompat
import app.portfolio6.FennoLiaViewModel
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.BaseFennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.FennoLiaConnectionFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaNetworkModel
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioNetworkSelectionFragment

/**
 * One callback type whose kind picks its behaviour and what target is cast to. Kind 11 (app.coins2.CoinListViewModel's
 * retryAction) loads the categories again with the loading shown. As an activity result callback, kind 13 is the
 * multi-wallet pages' QR scan (BaseFennoLiaConnectionFragment): the address read is looked up for the pending field;
 * kind 14 is the multi-wallet page's network chooser: the network picked becomes the pending field's, set by hand
 * unless it is auto-detect; the other kinds (12) are the network sheet's add-address screen: an address added
 * (RESULT_OK) closes PortfolioNetworkSelectionFragment. Kind 10 only holds the referrals page
 * (loyalty.referrals.ReferralsFragmentLambda) for its show-more row, read as target by ActionClickListener kind 3. The
 * other kinds are in src/pending/java/io/sentry/android/core/S_2.2.kt.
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

            14 -> {
                val res = event as ActivityResult
                val baseFragment = target as FennoLiaConnectionFragment
                if (res.resultCode == -1) {
                    val data = res.data
                    val checked: FennoLiaNetworkModel? =
                        data?.let { IntentCompat.getParcelableExtra(it, "extra_key_checked_item", FennoLiaNetworkModel::class.java) }
                    val model = checked as? FennoLiaNetworkModel
                    if (model != null) {
                        val viewModel = baseFragment.viewModel
                        // The field is looked up by the pending field's id in the current list, so
                        // the replacement targets the list entry, not a possibly stale
                        // pendingField instance.
                        val field = viewModel.fields.firstOrNull { it.id == viewModel.pendingField?.id }
                        if (field != null) {
                            val updated = field.copy(
                                network = model,
                                networkChangedManually = model.id != "auto_detect",
                                error = null
                            )
                            viewModel.replaceField(field, updated)
                            // For "auto_detect" networkChangedManually is false, and the address is
                            // looked up again so a network can be detected from it.
                            if (model.id == "auto_detect") {
                                viewModel.lookupAddress(updated, updated.address)
                            }
                            // Publishing and the submit-state update happen only after the
                            // replacement, so both see the new field.
                            viewModel.publishFields(false)
                            viewModel.updateSubmitState()
                        }
                    }
                }
            }

            else -> {
                val res = event as ActivityResult
                val fragment = target as PortfolioNetworkSelectionFragment
                if (res.getResultCode() == -1) {
                    fragment.dismiss()
                }
            }
        }
    }
}
