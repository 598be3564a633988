/*
 * Turns one function object into any of the referrals screen's observers or click handlers, with
 * the integer kind fixed at construction choosing the branch. Observer kinds receive a pager
 * position, item lists, stats, an error message or a loading flag, cast the argument to that type
 * and update the fragment's binding and adapters. Click kinds open an info bottom sheet or call
 * the fragment's invite and copy-link handlers. A value of the wrong type makes the cast throw, so
 * each instance must only be wired to a source of its kind's type. Kinds that touch the binding
 * need the fragment's view to exist when they run.
 */
package loyalty.referrals

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import app.analytics.hideView
import utils.ViewUtils.showDialogFragment
import app.analytics.showView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.loyalty.referrals.LoyaltyReferralsFragment
import loyalty.LoyaltyReferralStatsModel
import loyalty.ReferralStatus
import toast.ToastUtils

/**
 * Observer and click callbacks of [LoyaltyReferralsFragment], selected by [kind].
 */
class ReferralsCallback(
    private val fragment: LoyaltyReferralsFragment,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * The argument is untyped and each branch casts it to what it expects; kinds 1, 9, 10, 11 and
     * every unlisted kind ignore it.
     */
    override fun invoke(obj: Any?) {
        when (kind) {
            0 -> {
                // Swiping in the host activity is turned off only on position 1, so position 0 or
                // 2 keeps it on; a host that is not a LoyaltyActivity is left alone.
                val position = obj as Int
                (fragment.activity as? LoyaltyActivity)?.setSwipeEnabled(position != 1)
            }
            1 -> {
                // With no info model in the view model, the click does nothing.
                fragment.viewModel.infoModel?.let { model ->
                    showDialogFragment(
                        InfoBottomSheetFragment().apply {
                            arguments = Bundle().apply {
                                // Kinds 7 and 8 pass their model under this same key.
                                putParcelable("info_model", model)
                            }
                        },
                        fragment.childFragmentManager
                    )
                }
            }
            2 -> {
                val models = obj as List<Any>
                with(fragment.referralTabAdapter.value) {
                    val list2 = items
                    // The adapter's own list is cleared and refilled in place, then fully redrawn.
                    list2.clear()
                    list2.addAll(models)
                    notifyDataSetChanged()
                }
                // An empty list hides the recycler view entirely, while one or more items shows
                // it.
                fragment.binding.rvReferrals.setVisibility(if (!models.isEmpty()) View.VISIBLE else View.GONE)
            }
            3 -> {
                val stats = obj as List<LoyaltyReferralStatsModel>
                val binding = fragment.binding
                binding.layoutReferralStats.showView()
                // Each stat picks its card by type: EARNED goes to the first, INVITED to the
                // second and PENDING to the third. A repeated type rebinds the same card, with the
                // last one winning, and a card with no stat keeps what it showed before.
                stats.forEach { model ->
                    val cardLayout = when (model.type) {
                        ReferralStatus.EARNED -> binding.layoutReferralStats1
                        ReferralStatus.INVITED -> binding.layoutReferralStats2
                        ReferralStatus.PENDING -> binding.layoutReferralStats3
                    }
                    LoyaltyReferralsFragment.bindStatsCard(
                        cardLayout,
                        model,
                        fragment
                    )
                }
            }
            4 -> {
                // The message may be null; either way the toast is shown and the list is hidden.
                val errorMessage = obj as String?
                val binding = fragment.binding
                ToastUtils.showToast(binding.refreshLayout.context, errorMessage)
                binding.rvReferrals.hideView()
            }
            5 -> {
                val isLoading = obj as Boolean
                val binding = fragment.binding
                binding.layoutReferralsProgress.setVisibility(if (isLoading) View.VISIBLE else View.GONE)
                if (isLoading.not()) {
                    // Once loading ends, the pull-to-refresh spinner is stopped right away.
                    binding.referralsSwipeRefreshLayout.isRefreshing = false
                    // Ends the loyalty screen's loading on the main thread 2000 ms after loading ends.
                    Handler(Looper.getMainLooper()).postDelayed({ (fragment.activity as? LoyaltyActivity)?.setLoading(false) }, 2000L)
                }
            }
            6 -> {
                val models = obj as List<Any>
                // The banner is shown before the items are set and, unlike the list in kind 2,
                // stays visible when the list is empty.
                fragment.binding.layoutReferralBanner.showView()
                with(fragment.loyaltyItemAdapter.value) {
                    val list2 = items
                    list2.clear()
                    list2.addAll(models)
                    notifyDataSetChanged()
                }
            }
            7 -> {
                // Kinds 7 and 8 take the sheet title from the argument and differ only in the
                // description string.
                val title = obj as String
                showDialogFragment(
                    InfoBottomSheetFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "info_model",
                                InfoModel(
                                    title,
                                    fragment.getString(R.string.text_how_to_refer_a_friend_description),
                                    false,
                                    "https://help.fenmetix.app/en/articles/6136074-how-to-refer-a-friend",
                                    true,
                                    false
                                )
                            )
                        }
                    },
                    fragment.childFragmentManager
                )
            }
            8 -> {
                val title = obj as String
                showDialogFragment(
                    InfoBottomSheetFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable(
                                "info_model",
                                InfoModel(
                                    title,
                                    fragment.getString(R.string.text_regarding_referral_cap_description),
                                    false,
                                    "https://help.fenmetix.app/en/articles/6136074-how-to-refer-a-friend",
                                    true,
                                    false
                                )
                            )
                        }
                    },
                    fragment.childFragmentManager
                )
            }
            9 -> {
                // Kinds 9 and 10 both start an invite; kind 11 and every unlisted kind copy the
                // link.
                fragment.onInviteClick()
            }
            10 -> {
                fragment.onInviteClick()
            }
            11 -> {
                fragment.onCopyLinkClick()
            }
            else -> {
                fragment.onCopyLinkClick()
            }
        }
    }
}
