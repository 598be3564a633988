package common

import android.view.View
import app.placeholder.LoadMoreViewHolder

/**
 * One click listener class for holder buttons; kind 11 (LoadMoreViewHolder kind 0 wires its button with it)
 * asks the holder's list for its next page.
 */
class ButtonClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            11 -> (target as LoadMoreViewHolder).onLoadMore()
        }
    }
}
