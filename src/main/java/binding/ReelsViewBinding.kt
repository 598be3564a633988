package binding

import android.widget.FrameLayout
import android.widget.RelativeLayout

// The feed page's holders (PeltedorVerticalFeedView2 binds layout st_reels_view, 2131559181), in the order the page
// passes them; peltedorView is the story layer's holder.
class ReelsViewBinding(
    val rootView: RelativeLayout,
    val stCenterViewHolder: FrameLayout,
    val reelsVideoDurationViewHolder: FrameLayout,
    val reelsVideoPlayViewHolder: FrameLayout,
    val stCartViewHolder: FrameLayout,
    val stFooterViewHolder: FrameLayout,
    val stHeaderViewHolder: FrameLayout,
    val reelsSidebarViewHolder: FrameLayout,
    val cartBadgeHolder: FrameLayout,
    val peltedorView: FrameLayout,
)
