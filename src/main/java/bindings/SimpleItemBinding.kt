package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Written from its caller (shared_ui s23: the first commit's LoadMoreViewHolder kind 0): the "load more"
 * row, a root holding one button ([labelView], an AppCompatButton).
 */
class SimpleItemBinding(
    private val rootView: View,
    @JvmField val labelView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
