package input

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.fenmetix.crypto.widgets.SearchAppBar

/**
 * A touch on a SearchAppBar's query field marks the search as active and turns its left action
 * into a back arrow; the touch itself goes on to the field.
 */
class SearchInputTouchListener(private val bar: SearchAppBar) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && !bar.searchActive) {
            bar.searchActive = true
            bar.focusInput(v.context)
        }
        return false
    }
}
