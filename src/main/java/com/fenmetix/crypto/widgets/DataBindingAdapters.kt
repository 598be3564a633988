package com.fenmetix.crypto.widgets

import android.view.View
import android.widget.ImageView
import com.fenmetix.crypto.util.picasso.RoundedCornersTransformation
import com.squareup.picasso.Picasso

/**
 * Binding adapters the data-binding Impl classes call.
 */
object DataBindingAdapters {

    /** Loads [url] into [view] with Picasso; a null or blank url clears the image. */
    @JvmStatic
    fun setImageWithPicasso(view: ImageView, url: String?) {
        if (url.isNullOrBlank()) {
            view.setImageDrawable(null)
            return
        }
        Picasso.get().load(url).into(view)
    }

    /** As [setImageWithPicasso], with the image's corners rounded (special offers' icons). */
    @JvmStatic
    fun setImageWithPicassoRoundCorners(view: ImageView, url: String?) {
        if (url.isNullOrBlank()) {
            view.setImageDrawable(null)
            return
        }
        val radius = (8 * view.resources.displayMetrics.density).toInt()
        Picasso.get().load(url).transform(RoundedCornersTransformation(radius, 0)).into(view)
    }

    /** Shows [view] only when [text] has something to show. */
    @JvmStatic
    fun setViewVisibility(view: View, text: String?) {
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
