/*
 * Inflates fragment_profile.xml and holds the header views (name, subtitle, header name, caption,
 * account type label and avatar) and the eight action rows that ProfileFragment wires to
 * ProfileClickHandler. Only three fields are typed TextView; the rest are plain View, so a caller
 * needing more must cast.
 */
package com.fenmetix.crypto.home.more.profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenmetix.crypto.R

/** Views of fragment_profile.xml. */
class FragmentProfileBinding private constructor(
    val root: View,
    val tvProfileName: TextView,
    val tvProfileSubtitle: View,
    val tvProfileHeaderName: View,
    val tvProfileCaption: TextView,
    val tvProfileAccountTypeLabel: TextView,
    val ivProfileAvatar: View,
    val actionProfileEmail: View,
    val actionProfileUsername: View,
    val actionProfileChangePassword: View,
    val actionProfileAccountLimits: View,
    val actionProfileLoginSessions: View,
    val actionProfileAccountSettings: View,
    val actionProfileWallets: View,
    val actionProfileLogout: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentProfileBinding {
            // Inflated unattached, because the fragment returns root from onCreateView and the
            // fragment manager places it.
            val root = inflater.inflate(R.layout.fragment_profile, parent, false)
            // Fourteen looked-up views follow root by position, so the ids must match the
            // constructor order. Since most parameters are plain View, a swapped pair compiles but
            // binds the wrong view.
            return FragmentProfileBinding(
                root,
                root.findViewById(R.id.tv_profile_name),
                root.findViewById(R.id.tv_profile_subtitle),
                root.findViewById(R.id.tv_profile_header_name),
                root.findViewById(R.id.tv_profile_caption),
                root.findViewById(R.id.tv_profile_account_type_label),
                root.findViewById(R.id.iv_profile_avatar),
                root.findViewById(R.id.action_profile_email),
                root.findViewById(R.id.action_profile_username),
                root.findViewById(R.id.action_profile_change_password),
                root.findViewById(R.id.action_profile_account_limits),
                root.findViewById(R.id.action_profile_login_sessions),
                root.findViewById(R.id.action_profile_account_settings),
                root.findViewById(R.id.action_profile_wallets),
                root.findViewById(R.id.action_profile_logout)
            )
        }
    }
}
