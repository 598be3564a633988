package app.dispatch5

import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import app.wallet.connection.WalletConnectConnectSignViewModel
import app.holders.BaseActivity
import android.os.Build
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import intent.IntentExtras

// One shared callback object; kind selects which of the wrapped callbacks this instance stands for.
// ins s34: the activity-result kind 3 is built (defi_wallet s35: and kind 14, the DeFi portfolio chooser's add-portfolio result; conn s36: kind 22, the WalletConnect sign screen's request result) (R8's g -> ActivityResultCallback.onActivityResult); the other kinds
// and the library interfaces R8 merged into the class wait in CallbackDispatcher.2.kt.
class CallbackDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(activityResult: ActivityResult) {
        when (kind) {
            3 -> {
                val result =
                    activityResult as ActivityResult
                val fragment = target as ItemsListDetailsFragment
                // -1 is Activity.RESULT_OK. Any other code, or a missing intent or portfolio,
                // leaves the fragment unchanged.
                if (result.getResultCode() == -1) {
                    val data = result.data
                    if (data != null) {
                        val selectedPortfolio: PortfolioSelectionModel?
                        if (Build.VERSION.SDK_INT > 33) {
                            selectedPortfolio = (IntentExtras.getSelectedPortfolio(data) as PortfolioSelectionModel?)
                        } else {
                            selectedPortfolio =
                                data.getParcelableExtra<Parcelable>("arg_selected_portfolio") as? PortfolioSelectionModel
                        }
                        if (selectedPortfolio != null) {
                            fragment.applySelection(selectedPortfolio)
                            return
                        }
                    }
                }
            }

            14 -> {
                val result =
                    activityResult as ActivityResult
                val sheet = target as ActionPortfolioChooserBottomSheet
                // The list is refreshed whatever the result code was, including a cancel.
                sheet.chooserViewModel.refresh()
            }
            22 -> {
                val result = activityResult as ActivityResult
                val fragment = target as WalletConnectConnectSignFragment
                // On RESULT_OK, only an error string in "extra_wc_error" is acted on. Success with
                // no error does nothing here.
                if (result.getResultCode() == -1) {
                    val it = result.getData()
                    if (it == null) {
                        return
                    }
                    val error = it.getStringExtra("extra_wc_error")
                    if (error != null) {
                        ((fragment.viewModel as WalletConnectConnectSignViewModel)).onError(error)
                        return
                    }
                } else {
                    val resultCode = result.getResultCode()
                    // Only RESULT_CANCELED (0) clears the loading indicator. Other non-OK codes
                    // return silently.
                    if (resultCode != 0) {
                        return
                    }
                    val it = fragment.getActivity()
                    if (it != null) {
                        val it2: BaseActivity?
                        if (it is BaseActivity) {
                            it2 = it
                        } else {
                            it2 = null
                        }
                        if (it2 != null) {
                            it2.showProgress(false)
                            return
                        }
                    }
                }
            }
        }
    }
}
