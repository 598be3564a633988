package app.ui.binding

import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The placeholder row's root (HistoryCallbacks' shimmer row, holder_loading_item); variant
 * tells the callers' layouts apart (3: the history's).
 */
class LoadingItemBinding(private val rootView: LinearLayoutCompat, @JvmField val variant: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
