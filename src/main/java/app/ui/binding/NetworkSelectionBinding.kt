package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * Views of network_selection kept by NetworkSelectionBindingInflater: the empty view, the close button and the networks list (the label is looked up but not kept).
 */
class NetworkSelectionBinding(
    private val rootView: ConstraintLayout,
    @JvmField val emptyView: FrameLayout,
    @JvmField val ivClose: AppCompatImageView,
    @JvmField val rvNetworks: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The loader over the list while a network is deleted (NetworkSelectionCallbacks kind 3). */
    val containerSelectPortfoliosLoader: FrameLayout get() = rootView.findViewById(R.id.containerSelectPortfoliosLoader)
}
