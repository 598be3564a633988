package Sa

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * The notable portfolios' header block of the new home (its title, subtitle and button text, as the first commit's
 * NewHomeObserver kind 2 fills it; the first commit's binding is missing).
 */
class NotablePortfoliosHeaderBinding(
    private val rootView: View,
    val tertiaryView: TextView,
    val contentView: TextView,
    val secondaryView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
