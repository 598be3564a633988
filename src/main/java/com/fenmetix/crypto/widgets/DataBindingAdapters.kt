package com.fenmetix.crypto.widgets

import android.widget.ImageView
import com.squareup.picasso.Picasso

/**
 * Binding adapters the first-commit data-binding Impl classes call (written from those callers).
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
}
