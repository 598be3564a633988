/*
 * Inflates fragment_edit_username.xml and keeps the three views that EditUsernameFragment and
 * profile.username.Functions use as fields, so callers skip repeated findViewById lookups.
 */
package com.fenmetix.crypto.home.more.edit_username

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.google.android.material.textfield.TextInputEditText

/**
 * Views of fragment_edit_username.xml under the names profile.username.Functions reads: the username field
 * [contentView], the loader [progressBarEditUsername], and Save.
 */
class FragmentEditUsernameBinding private constructor(
    val root: View,
    val contentView: TextInputEditText,
    val progressBarEditUsername: LottieAnimationView,
    val actionEditUsernameSave: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentEditUsernameBinding {
            // Inflated with attachToRoot false, because the fragment returns root from
            // onCreateView and the fragment manager attaches it.
            val root = inflater.inflate(R.layout.fragment_edit_username, parent, false)
            // The views are passed by position, so the ids must stay in the constructor's order.
            return FragmentEditUsernameBinding(
                root,
                root.findViewById(R.id.et_edit_username),
                root.findViewById(R.id.progress_bar_edit_username),
                root.findViewById(R.id.action_edit_username_save)
            )
        }
    }
}
