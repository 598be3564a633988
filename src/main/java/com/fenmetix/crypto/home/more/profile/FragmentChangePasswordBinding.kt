/*
 * Inflates fragment_change_password.xml and keeps its root ConstraintLayout and the progress bar
 * that ChangePasswordCallback reaches.
 */
package com.fenmetix.crypto.home.more.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R

/** Views of fragment_change_password.xml that ChangePasswordCallback reaches. */
class FragmentChangePasswordBinding private constructor(
    val root: ConstraintLayout,
    val progressBarChangePassword: ProgressBar
) {
    companion object {
        /**
         * Lets Java callers write FragmentChangePasswordBinding.inflate without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentChangePasswordBinding {
            // The cast throws if the layout's root is not a ConstraintLayout.
            val root = inflater.inflate(R.layout.fragment_change_password, parent, false) as ConstraintLayout
            return FragmentChangePasswordBinding(root, root.findViewById(R.id.progress_bar_change_password))
        }
    }
}
