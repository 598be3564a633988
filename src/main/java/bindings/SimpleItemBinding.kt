package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The "load more" row of LoadMoreViewHolder kind 0, a root holding one button ([labelView], an
 * AppCompatButton).
 */
class SimpleItemBinding(
    private val rootView: View,
    @JvmField val labelView: View,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
