package app.news

import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import keyboard.KeyboardUtils

/**
 * kind picks the screen; target must match the cast in that branch or scrolling throws
 * ClassCastException.
 */
class ScrollDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (kind) {
            2 -> {
                // State 1 is SCROLL_STATE_DRAGGING; the keyboard is hidden as soon as the user
                // starts dragging.
                if (newState == 1) {
                    val activity = target as SelectCurrencyActivity
                    KeyboardUtils.hideKeyboard(activity, activity.currentFocus)
                }
            }
            5 -> {
                (target as (Int) -> Unit).invoke(newState)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        when (kind) {
            6 -> {
                (target as (Int, Int) -> Unit).invoke(dx, dy)
            }
        }
    }
}
