/*
 * Inflates the widget layout with no parent and casts its root to FrameLayout; container and root
 * are the same view.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * The total-market widget's configure activity (appwidget.totalmarket.TotalMarketWidgetInflater), a container for
 * its screen.
 */
class ActivityTotalMarketWidgetBinding(val rootView: FrameLayout) : ViewBinding {
    val container: FrameLayout get() = rootView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * The cast throws if the layout's root is not a FrameLayout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityTotalMarketWidgetBinding =
            ActivityTotalMarketWidgetBinding(inflater.inflate(R.layout.activity_total_market_widget, null, false) as FrameLayout)
    }
}
