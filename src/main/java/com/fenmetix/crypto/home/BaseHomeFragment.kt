package com.fenmetix.crypto.home

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.fenmetix.crypto.models.UserSettings

/**
 * Base of the fragments HomeActivity shows in its content area (Main tab pages and what they push).
 * The settings they read and the back handling HomeActivity forwards.
 */
open class BaseHomeFragment : Fragment() {

    /** The home shell this fragment is shown in. */
    val homeActivity: HomeActivity
        get() = requireActivity() as HomeActivity

    /** The context and activity this fragment is attached to (set in [onAttach]). */
    @JvmField
    protected var mContext: Context? = null

    protected lateinit var mActivity: FragmentActivity

    /** The home shell, as the Java fragments reach it (null when shown in another activity). */
    @JvmField
    protected var activity: HomeActivity? = null

    /** The activity as the alert forms reach it (its progress dialog), when it is one of the app's. */
    @JvmField
    protected var _activity: com.fenmetix.crypto.base.BaseKtActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
        activity = mActivity as? HomeActivity
        _activity = mActivity as? com.fenmetix.crypto.base.BaseKtActivity
    }

    /** The activity this fragment is attached to (the history pages' context). */
    fun baseActivity(): FragmentActivity = mActivity

    fun getUserSettings(): UserSettings = UserSettings.get()!!

    /** Title (string resource) of this fragment's tab when it is a page of a pager. */
    open fun getPageTitle(): Int = 0


    /** Closes this screen as back does. */
    open fun close() = onBackPressed()

    /** Back with nothing of its own to close: the fragment manager pops, or the activity ends. */
    open fun onBackPressed() {
        if (parentFragmentManager.backStackEntryCount > 0) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finish()
        }
    }
}
