package app.image

import android.graphics.drawable.PictureDrawable
import android.view.View
import D8.f_2
import E8.b_2
import E8.i_2
import l8.a_2
import n8.x_2

/**
 * On success the view is switched to a software layer. On failure it goes back to no layer. Both
 * casts assume the target is a b_2 holding a view.
 */
class SvgRequestListener : f_2<PictureDrawable> {
    override fun a(
        resource: PictureDrawable?,
        model: Any,
        target: i_2<PictureDrawable>?,
        dataSource: a_2,
        isFirstResource: Boolean
    ) {
        (target as b_2<*>).a.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    override fun b(e: x_2?, target: i_2<PictureDrawable>) {
        (target as b_2<*>).a.setLayerType(View.LAYER_TYPE_NONE, null)
    }
}
