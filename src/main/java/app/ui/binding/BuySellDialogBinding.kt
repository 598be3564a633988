package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Views of the coin overview's buy / sell sheet (BuySellBindingInflater builds it from
 * the buy and sell rows and their titles).
 */
class BuySellDialogBinding(
    private val rootView: ConstraintLayout,
    @JvmField val buyTitle: TextView,
    @JvmField val buySubtitle: TextView,
    @JvmField val sellTitle: TextView,
    @JvmField val sellSubtitle: TextView,
    @JvmField val buyLayout: ConstraintLayout,
    @JvmField val sellLayout: ConstraintLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
