package com.fenmetix.crypto.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.models.UserSettings

/**
 * Base of the fragments HomeActivity shows in its content area (Main tab pages and what they push).
 * Written from its callers: the settings they read and the back handling HomeActivity forwards.
 */
open class BaseHomeFragment : Fragment() {

    /** The home shell this fragment is shown in. */
    val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity

    fun getUserSettings(): UserSettings = UserSettings.get()!!

    /** The activity this fragment is attached to (coin details tabs reach their screen through it). */
    val mActivity: FragmentActivity
        get() = requireActivity()

    /** Title of the page when the fragment is a tab of a pager (CoinDetailsActivity's tab labels). */
    open val pageTitle: Int
        get() = 0

    /** Back with nothing of its own to close: the fragment manager pops, or the activity ends. */
    open fun onBackPressed() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }
}
