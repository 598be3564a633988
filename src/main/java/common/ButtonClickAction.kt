package common

import android.view.View
import app.placeholder.LoadMoreViewHolder

/**
 * Written from its caller (shared_ui s23: the first commit's LoadMoreViewHolder kind 0 wires its button with
 * kind 11): one click listener class for holder buttons; kind 11 asks the holder's list for its next page.
 */
class ButtonClickAction(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            11 -> (target as LoadMoreViewHolder).onLoadMore()
        }
    }
}
