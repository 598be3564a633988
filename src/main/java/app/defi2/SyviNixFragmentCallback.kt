/*
 * Dispatches an untyped value to one action on the coin-search fragment, chosen by the type code
 * given at construction. Codes 0 to 4 do the following in order: submit the coin list, show a
 * toast plus the empty state, toggle the loading animation, toggle the empty state, or return a
 * chosen coin to the calling activity. Any other code toggles the search view's own progress
 * indicator. Each code expects one payload type and casts to it.
 */
package app.defi2

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ui.binding.FragmentSyviNixCoinBinding
import app.ui.list.DefiCoinAdapter
import com.fenmetix.crypto.defi.fragment.SyviNixCoinFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel
import app.ui.ToastUtils

class SyviNixFragmentCallback(
    val fragment: SyviNixCoinFragment,
    val type: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                fragment.adapter.value.submitList(p1 as List<DefiCoinModel>?)
            }
            1 -> {
                ToastUtils.showToast(
                    (fragment.binding as FragmentSyviNixCoinBinding).root.context,
                    p1 as String
                )
                val emptyStateDefiCoinSearch =
                    (fragment.binding as FragmentSyviNixCoinBinding).emptyStateDefiCoinSearch
                // Code 1 always reveals the empty state after the toast; within this callback,
                // only code 3 can hide it again.
                emptyStateDefiCoinSearch.visibility = View.VISIBLE
            }
            2 -> {
                val progressBarDefiCoins =
                    (fragment.binding as FragmentSyviNixCoinBinding).progressBarDefiCoins
                progressBarDefiCoins.visibility = if (p1 as Boolean) View.VISIBLE else View.GONE
            }
            3 -> {
                val emptyStateDefiCoinSearch =
                    (fragment.binding as FragmentSyviNixCoinBinding).emptyStateDefiCoinSearch
                emptyStateDefiCoinSearch.visibility = if (p1 as Boolean) View.VISIBLE else View.GONE
            }
            4 -> {
                val intent = Intent()
                // A null model still leads to RESULT_OK, but the intent then carries no extra, so
                // the caller receives no value under that key.
                val returnedModel = p1 as DefiCoinModel?
                if (returnedModel != null) {
                    intent.putExtra("extra_key_defi_coin_model", returnedModel)
                }
                // The result is set before finish so that it is delivered to the calling activity.
                fragment.requireActivity().setResult(Activity.RESULT_OK, intent)
                fragment.requireActivity().finish()
            }
            else -> {
                (fragment.binding as FragmentSyviNixCoinBinding).searchView.setProgressBarVisibilityState(
                    p1 as Boolean
                )
            }
        }
    }
}
