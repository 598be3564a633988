package utils

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.simform.refresh.SSPullToRefreshLayout
import util.ThemeUtils

/** View helpers of the alerts tab (home.alerts.custom_alerts.CustomAlertsFragment). */
object ViewUtils {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun showDialogFragment(fragment: DialogFragment, fragmentManager: FragmentManager) {
        fragment.show(fragmentManager, fragment.javaClass.simpleName)
    }

    @JvmStatic
    fun setOnRefresh(layout: SSPullToRefreshLayout, action: () -> Unit) {
        layout.setOnRefreshListener { action() }
    }

    /** A click runs [action] once; taps arriving within half a second after it are dropped. */
    @JvmStatic
    fun setOnSingleClick(view: View, action: () -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = android.os.SystemClock.elapsedRealtime()
            if (now - last >= 500) {
                last = now
                action()
            }
        }
    }

    /**
     * The colour a theme attribute holds; with [resolveRefs] a reference to a colour resource is followed.
     */
    @JvmStatic
    fun getColorFromAttr(context: Context, attr: Int, resolveRefs: Boolean): Int {
        val value = android.util.TypedValue()
        if (!context.theme.resolveAttribute(attr, value, resolveRefs)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
