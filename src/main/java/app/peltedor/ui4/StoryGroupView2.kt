package app.peltedor.ui4

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// stories_sdk: written from callers (SmoothScrollListener, PeltedorAnimatorListener,
// GroupDismissListener): the horizontal list of story group cells that animators scroll.
internal class StoryGroupView2(context: Context) : RecyclerView(context) {
    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        overScrollMode = OVER_SCROLL_NEVER
    }
}
