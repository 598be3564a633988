/*
 * Observes coin-selection streams, with kind choosing which one: 0 receives the coin list, 1 a
 * loading flag, 2 a message to toast, and any other value the finish signal. The list branch
 * recomputes the start-tracking button from the selected-id count and then feeds the adapter. The
 * finish branch logs the chosen ids and opens the award bottom sheet. The list and loading
 * branches read binding with !!, so they must only run while the view exists.
 */
package app.onboarding

import android.view.View
import app.analytics.showDialogFragment
import app.callbacks2.ActionLambda
import app.onboarding.model.OnboardingCoinModel
import app.peltedor.product.DispatchRunnable
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.AnalyticsUtil
import toast.ToastUtils
import com.fenmetix.crypto.databinding.FragmentOnboardingCoinSelectionBinding
import com.fenmetix.crypto.onboarding.fragment.OnboardingAwardBottomSheetDialogFragment
import com.fenmetix.crypto.onboarding.fragment.OnboardingCoinSelectionFragment

class CoinSelectionObserver(private val fragment: OnboardingCoinSelectionFragment, private val kind: Int) :
    (Any?) -> Unit {
    override fun invoke(data: Any?) {
        when (kind) {
            0 -> {
                // Data is cast to the type its kind expects; a mismatched pairing throws
                // ClassCastException.
                val list = data as List<OnboardingCoinModel>
                val size = fragment.viewModel.selectedIds.size
                val binding = fragment.binding!!
                // In the minimum-three variant the button stays visible and is enabled only from
                // three selections, so two selected leaves it disabled. Otherwise it appears once
                // one coin is selected and is hidden at zero.
                if (fragment.viewModel.isVarianToSelectMinimum3) {
                    binding.btnOnboardingCoinsStartTracking.isEnabled = size >= 3
                } else {
                    binding.btnOnboardingCoinsStartTracking.visibility =
                        if (size != 0) View.VISIBLE else View.GONE
                }
                val text = if (fragment.viewModel.isVarianToSelectMinimum3) {
                    fragment.getString(2132020107, Integer.valueOf(size), Integer.valueOf(3))
                } else {
                    // With nothing selected the button is hidden, so its text is cleared instead
                    // of being formatted with a zero count.
                    if (size > 0) {
                        fragment.resources.getQuantityString(R.plurals.onboarding_track_coins, size, Integer.valueOf(size))
                    } else {
                        ""
                    }
                }
                binding.btnOnboardingCoinsStartTracking.text = text
                // The adapter gets fresh copies of the items
                fragment.adapter.submitList(list.map { it.copy() }.toMutableList<Any>())
                // DispatchRunnable runs on the main thread 50 ms after the list is submitted.
                android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(
                    DispatchRunnable(15, fragment, list), 50L
                )
                return
            }
            1 -> {
                val visible = data as Boolean
                val binding = fragment.binding!!
                binding.loadingOnboardingCoins.visibility = if (visible) View.VISIBLE else View.GONE
            }
            2 -> {
                val message = data as String
                ToastUtils.showToast(fragment.requireContext(), message)
            }
            else -> {
                // Each selected id is converted through ActionLambda(19), and the results are
                // joined with ", " into one analytics value.
                AnalyticsUtil.trackOnboardingCoinSelected(
                    fragment.viewModel.selectedIds.toList().joinToString(
                        ", ",
                        transform = { ActionLambda(19)(it) as CharSequence }
                    )
                )
                val dialog = OnboardingAwardBottomSheetDialogFragment()
                dialog.showDialogFragment(fragment.childFragmentManager)
            }
        }
    }
}
