package datetime

import android.content.Context
import app.brinonex.BrinoNexHolder

// The feed page sidebar's likes (BrinoNexHolder's lazy kind 13; VerticalFeedRecyclerView's layout manager, kind 14;
// PeltedorPropertyObserver kind 13 reads it by the group id, DispatchClickListener kind 29 writes it), kept like the
// story layers' answers (app.stories.ui.ViewFactory2's stryly-*-results stores).
class DispatchLambda(val target: Any, val kind: Int) : () -> Any {
    /** Kind 14: the layout manager of the feed page's story layer list (VerticalFeedRecyclerView's lazy). */
    internal constructor(@Suppress("UNUSED_PARAMETER") context: Context, view: peltedor.view.VerticalFeedRecyclerView) : this(view, 14)

    override fun invoke(): Any = when (kind) {
        13 -> (target as BrinoNexHolder).container.context.getSharedPreferences("stryly-like-selections", Context.MODE_PRIVATE)
        14 -> com.fentavio.peltedor.verticalfeed.layer.ReelsLayerContainerLinearLayoutManager(target as peltedor.view.VerticalFeedRecyclerView)
        else -> throw IllegalArgumentException("DispatchLambda kind $kind waits with its caller")
    }
}
