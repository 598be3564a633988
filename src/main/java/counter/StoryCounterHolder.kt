package counter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

// A small count badge, hidden while there is nothing to count (PeltedorVerticalFeedView2 puts it in the cart badge
// holder).
class StoryCounterHolder(container: FrameLayout, context: Context) {
    val view = TextView(context).apply {
        setTextColor(Color.WHITE)
        visibility = View.GONE
    }

    init {
        container.addView(view)
    }
}
