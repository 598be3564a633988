package app.tracking

import androidx.core.widget.NestedScrollView

/**
 * A scroll view's listener (NftAssetDetailsHandler kind 2) that hands
 * [callback] what the scroll means for the screen. Kind 4: whether the view has reached its end (the
 * asset page's transactions list then scrolls on its own).
 */
class LambdaCallback(private val callback: (Any?) -> Unit, private val kind: Int) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        when (kind) {
            4 -> callback(!v.canScrollVertically(1))
        }
    }
}
