/*
 * Turns a click on a layer into callbacks on its LayerRenderable. Kind 0 reports an interaction
 * start and a tap point. Other kinds do the same unless interaction is disabled, and then always
 * send a product-tag click reaction and call previewPayloadItem with the layer's item.
 */
package app.stories.ui

import android.view.View
import app.payload.previewPayloadItem
import app.tracking.PeltedorEventType

internal class TapClickListener(
    val owner: LayerRenderable,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // In both branches the interaction start is signalled before the tap point.
                owner.onUserInteractionStarted.invoke()
                owner.onUserTapPoint.invoke()
            }

            else -> {
                val tappable = owner
                if (!tappable.isInteractionDisabled) {
                    tappable.onUserInteractionStarted.invoke()
                    tappable.onUserTapPoint.invoke()
                }

                tappable.onUserReaction.invoke(
                    PeltedorEventType.ProductTagClicked,
                    tappable.peltedorLayerItem,
                    null,
                    null,
                    null
                )

                tappable.previewPayloadItem(
                    tappable.peltedorLayerItem
                )
            }
        }
    }
}
