/*
 * Applies view-model updates to the quests fragment's views, with kind choosing which update. p1
 * must hold the type that each kind casts it to, or the cast throws. Kind 0 feeds the adapter,
 * kind 1 drives the loading views, and any other kind shows a toast.
 */
package loyalty.quests

import android.view.View
import toast.ToastUtils
import app.ui.binding.FragmentLoyaltyQuestsBinding
import com.fenmetix.crypto.models_kt.LoyaltyQuest as LoyaltyQuestModel
import com.fenmetix.crypto.loyalty.quests.LoyaltyQuestsFragment

/** kind 0 submits quests, kind 1 shows the loading state, any other kind shows a message. */
class QuestsFragmentCallback(
    val fragment: LoyaltyQuestsFragment,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any =
        when (kind) {
            // Passing a null list to ListAdapter clears all rows.
            0 ->
                fragment.questsAdapter.value.submitList(p1 as List<LoyaltyQuestModel>?)
            1 -> {
                // p1 must be a non-null Boolean here, otherwise the cast throws.
                val booleanValue = p1 as Boolean
                val adBinding = fragment.binding as FragmentLoyaltyQuestsBinding
                val progressBar = adBinding.progressBar
                val shouldShow = if (booleanValue) View.VISIBLE else View.GONE
                progressBar.visibility = shouldShow
                // Only the end of loading stops the pull-to-refresh spinner. The start of loading
                // leaves it as it is.
                if (!booleanValue) {
                    val valueUtils = fragment.binding as FragmentLoyaltyQuestsBinding
                    val view = valueUtils.questsSwipeRefreshLayout
                    view.setRefreshing(false) // SSPullToRefreshLayout
                }
                Unit
            }
            else -> {
                val errorMessage = p1 as String?
                ToastUtils.showToast(fragment.requireContext(), errorMessage)
                Unit
            }
        }
}
