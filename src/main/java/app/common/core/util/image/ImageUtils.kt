package app.common.core.util.image

import android.widget.ImageView
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.squareup.picasso.Transformation

/** Loads an image URL into a view (cached copy first), through the app's Picasso helper. */
object ImageUtils {

    @JvmStatic
    fun loadImage(url: String?, target: ImageView) = PicassoUtil.loadOffline(url, target)

    @JvmStatic
    fun loadTransformedImage(url: String?, transformation: Transformation, target: ImageView) =
        PicassoUtil.loadOffline(url, transformation, target)
}
