package app.image

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

/**
 * On success the view is switched to a software layer. On failure it goes back to no layer. Both
 * casts assume the target is a ViewTarget holding a view.
 */
class SvgRequestListener : RequestListener<PictureDrawable> {
    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        (target as ViewTarget<*, *>).view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable>, isFirstResource: Boolean): Boolean {
        (target as ViewTarget<*, *>).view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }
}
