/*
 * Holds the views of activity_loyalty, each looked up by id once when inflate runs, behind the
 * ViewBinding interface whose root LoyaltyActivity passes to setContentView.
 */
package com.fenmetix.crypto.loyalty.main

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.fenmetix.crypto.R
import com.google.android.material.tabs.TabLayout

/** Views of activity_loyalty that LoyaltyActivity and its handlers use. */
class ActivityLoyaltyBinding(
    private val rootView: View,
    val actionBack: View,
    /** The user's spark balance. */
    val footerView: TextView,
    val containerReferralLink: View,
    /** The user's referral link. */
    val sideView: TextView,
    val actionCopyLink: View,
    val actionQrCode: View,
    val actionInviteFriends: View,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) : ViewBinding {
    /**
     * ViewBinding requires this getter, so the root stays private and is reachable only through
     * it.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityLoyaltyBinding {
            val root = inflater.inflate(R.layout.activity_loyalty, null, false)
            // Arguments are positional and must follow the constructor's order. A missing id or a
            // view of the wrong class fails here, at construction, rather than on first use.
            return ActivityLoyaltyBinding(
                root, root.findViewById(R.id.action_loyalty_back), root.findViewById(R.id.label_loyalty_sparks),
                root.findViewById(R.id.container_loyalty_referral_link), root.findViewById(R.id.label_loyalty_referral_link),
                root.findViewById(R.id.action_loyalty_copy_link), root.findViewById(R.id.action_loyalty_qr),
                root.findViewById(R.id.action_loyalty_invite), root.findViewById(R.id.tab_layout_loyalty),
                root.findViewById(R.id.view_pager_loyalty)
            )
        }
    }
}
