package app.peltedor.ui4

import android.content.Context
import android.widget.FrameLayout
import com.fentavio.peltedor.config.STRConfig
import com.fentavio.peltedor.data.PeltedorItem
import com.fentavio.peltedor.data.StoryGroupItem
import com.fentavio.peltedor.data.managers.product.STRCart

// stories_sdk (written from its callers, the first commit's ProductArrayWriter and the ui4 callbacks that wait in
// src/pending): the view a story group plays in. The written viewer (StoryGroupViewer) builds its screen on it:
// the group, the SDK's config (its language and country go with products the group reports), the cart the app
// confirmed and the story shown now.
internal class PeltedorGroupView(
    context: Context,
    val config: STRConfig,
    val peltedorGroupItem: StoryGroupItem,
    private val shownStory: () -> PeltedorItem?,
) : FrameLayout(context) {
    /** The cart the app last confirmed while the group plays. */
    var cart: STRCart? = null

    /** Reports what the user does in the group to the stories server (the bar gives it its instance token). */
    var tracker: app.tracking.PeltedorTracker = app.tracking.PeltedorTracker(context, null)

    /** The story shown now. */
    fun findPeltedorItem(): PeltedorItem? = shownStory()
}
