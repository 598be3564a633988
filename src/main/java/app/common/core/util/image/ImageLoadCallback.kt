package app.common.core.util.image

import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

/** A flag image load that failed is tried once more from its resource ([resId]) without the first load's policy. */
class ImageLoadCallback(private val resId: Int, private val transformation: Transformation, private val target: ImageView) : Callback {

    override fun onSuccess() {}

    override fun onError(e: Exception?) {
        Picasso.get().load(resId).transform(transformation).into(target)
    }
}
