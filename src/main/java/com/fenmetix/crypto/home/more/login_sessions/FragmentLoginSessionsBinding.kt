/*
 * Inflates fragment_login_sessions.xml and holds the back button, the sessions list, the
 * pull-to-refresh container and the loader for LoginSessionsFragment, which casts
 * swipeRefreshLoginSessions to its refresh layout type.
 */
package com.fenmetix.crypto.home.more.login_sessions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/** Views of fragment_login_sessions.xml. */
class FragmentLoginSessionsBinding private constructor(
    val root: View,
    val actionBack: View,
    val rvLoginSessions: RecyclerView,
    val swipeRefreshLoginSessions: View,
    val progressBarLoginSessions: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentLoginSessionsBinding {
            val root = inflater.inflate(R.layout.fragment_login_sessions, parent, false)
            // The views are passed by position, and three parameters are plain View, so a wrong id
            // order still compiles but binds the wrong view.
            return FragmentLoginSessionsBinding(
                root,
                root.findViewById(R.id.action_login_sessions_back),
                root.findViewById(R.id.rv_login_sessions),
                root.findViewById(R.id.swipe_refresh_login_sessions),
                root.findViewById(R.id.progress_bar_login_sessions)
            )
        }
    }
}
