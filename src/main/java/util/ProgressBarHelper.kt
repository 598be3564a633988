package util

import android.view.View
import com.simform.refresh.SSPullToRefreshLayout

/** Pull-to-refresh and show/hide helpers of the coin info tab. */
object ProgressBarHelper {
    /** A pull runs [listener]; the spinner stays until the tab's loading ends. */
    @JvmStatic
    fun setOnRefreshListener(layout: SSPullToRefreshLayout, listener: SSPullToRefreshLayout.OnRefreshListener) {
        layout.setOnRefreshListener(listener)
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
