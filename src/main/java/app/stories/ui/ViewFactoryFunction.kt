/*
 * Creates a view on demand. Kind 0 gives a plain View with a freshly generated id and the host's
 * elevation; any other kind gives a RatingBarView seeded with the host layer's initialValue.
 */
package app.stories.ui

import android.content.Context
import android.view.View
import rating.RatingBarView

class ViewFactoryFunction constructor(
    val context: Context,
    val host: RatingLayerView,
    val kind: Int,
) : () -> View {

    override operator fun invoke() =
        when (kind) {
            0 -> createView()
            else -> createRatingView()
        }

    fun createView(): View {
        val view = View(context)
        view.id = View.generateViewId()
        view.z = host.z
        return view
    }

    fun createRatingView(): View {
        val peltedorLayer = host.peltedorLayer
        return RatingBarView(
            peltedorLayer.initialValue,
            context,
        )
    }
}
