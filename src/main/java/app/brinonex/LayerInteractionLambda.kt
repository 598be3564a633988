/*
 * Handles a tap on a story layer component. It reports the tap to the tracker and then notifies
 * the owner's listener. Both modes follow the same steps and differ only in the owner's type and
 * its refresh call. First the event is tracked with the owner's group item, current item,
 * placement, tapped component, assets and feed-assets callback. Then, only if the group, the story
 * and the tapped component all exist, onStoryLayerInteraction receives them and the owner
 * refreshes. A layout that does not match the mode's type fails with ClassCastException.
 */
package app.brinonex

import android.view.ViewGroup
import app.peltedor.ui4.PeltedorGroupView
import app.tracking.PeltedorEventType
import com.fentavio.peltedor.StoryComponent
import com.fentavio.peltedor.data.PeltedorLayerItem
import kotlinx.serialization.json.JsonObject

// index 0 reports for a PeltedorVerticalFeedView2, any other value for a PeltedorGroupView
public class LayerInteractionLambda(
    public val layout: ViewGroup,
    public val index: Int
) : Function5<Any?, Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?, p5: Any?) {
        when (this.index) {
            0 -> {
                // Only the event type is cast as non-null; every other argument may be null.
                val sender = p1 as PeltedorEventType
                val placement = p2 as PeltedorLayerItem?
                val payload = p3 as StoryComponent?
                val assets = p4 as JsonObject?
                val callback = p5 as Function1<Any?, Unit>?
                val owner = layout as PeltedorVerticalFeedView2
                // The tracking call runs for every tap, even when the rest of this branch is
                // skipped.
                owner.peltedorTracker.trackEvent(
                    sender,
                    peltedorGroupItem = owner.peltedorGroupItem,
                    peltedorItem = owner.peltedorItemOf(),
                    placement = placement,
                    tappedComponent = payload,
                    assets = assets,
                    postFeedAssets = callback
                )

                // The group and story are converted from the owner's current items, so a missing
                // current item skips the listener.
                val group = owner.peltedorGroupItem?.toStoryGroup()
                val story = owner.peltedorItemOf()?.toStory()
                if (group != null && story != null && payload != null) {
                    owner.onStoryLayerInteraction.invoke(group, story, payload)
                    // The owner refreshes only after the listener has seen the interaction.
                    owner.refreshItems()
                }
            }

            else -> {
                val sender = p1 as PeltedorEventType
                val placement = p2 as PeltedorLayerItem?
                val payload = p3 as StoryComponent?
                val assets = p4 as JsonObject?
                val callback = p5 as Function1<Any?, Unit>?
                val owner = layout as PeltedorGroupView
                owner.peltedorTracker.trackEvent(
                    sender,
                    peltedorGroupItem = owner.peltedorGroupItem,
                    peltedorItem = owner.peltedorItemOf(),
                    placement = placement,
                    tappedComponent = payload,
                    assets = assets,
                    postFeedAssets = callback
                )

                val group = owner.peltedorGroupItem?.toStoryGroup()
                val story = owner.peltedorItemOf()?.toStory()
                if (group != null && story != null && payload != null) {
                    owner.onStoryLayerInteraction.invoke(group, story, payload)
                    // This owner type resyncs its group items, where the other mode calls
                    // refreshItems.
                    owner.syncGroupItems()
                }
            }
        }
    }
}
