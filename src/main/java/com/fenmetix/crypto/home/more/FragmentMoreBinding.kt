/*
 * Holds typed references to the More tab's views, each found once when fragment_more is inflated,
 * so MoreFragment reads properties instead of repeating lookups. Because the constructor is
 * private, inflate is the only way to build one.
 */
package com.fenmetix.crypto.home.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.fenmetix.crypto.R

/** Views of fragment_more.xml. */
class FragmentMoreBinding private constructor(
    val root: View,
    val containerMoreLoader: FrameLayout,
    val verifyEmailViewMore: VerifyEmailView,
    val viewVerifyEmailLine: View,
    val containerMoreSignedOut: View,
    val actionMoreLogin: TextView,
    val actionMoreSignUp: TextView,
    val containerMoreProfile: View,
    val labelMoreUsername: TextView,
    val labelMoreEmail: TextView,
    val actionMoreInviteFriends: TextView,
    val actionMoreSettings: TextView,
    val actionMoreConverter: TextView,
    val actionMoreNews: TextView,
    val actionMoreTaxReport: TextView,
    val actionMoreJoinCommunity: TextView,
    val actionMoreHelp: TextView,
    val actionMoreAbout: TextView,
    val actionMoreSparkBalance: TextView,
    val actionMoreTips: TextView
) {
    companion object {
        /**
         * parent only supplies layout params; attachToRoot is false, so MoreFragment.onCreateView
         * returns root and the fragment machinery adds it to the container.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentMoreBinding {
            val root = inflater.inflate(R.layout.fragment_more, parent, false)
            // Arguments are positional and must follow the constructor's order, and each lookup's
            // type comes from its parameter, so a new view needs a parameter and an id at the same
            // place in both lists.
            return FragmentMoreBinding(
                root,
                root.findViewById(R.id.container_more_loader),
                root.findViewById(R.id.verify_email_view_more),
                root.findViewById(R.id.view_verify_email_line),
                root.findViewById(R.id.container_more_signed_out),
                root.findViewById(R.id.action_more_login),
                root.findViewById(R.id.action_more_sign_up),
                root.findViewById(R.id.container_more_profile),
                root.findViewById(R.id.label_more_username),
                root.findViewById(R.id.label_more_email),
                root.findViewById(R.id.action_more_invite_friends),
                root.findViewById(R.id.action_more_settings),
                root.findViewById(R.id.action_more_converter),
                root.findViewById(R.id.action_more_news),
                root.findViewById(R.id.action_more_tax_report),
                root.findViewById(R.id.action_more_join_community),
                root.findViewById(R.id.action_more_help),
                root.findViewById(R.id.action_more_about),
                root.findViewById(R.id.action_more_spark_balance),
                root.findViewById(R.id.action_more_tips)
            )
        }
    }
}
