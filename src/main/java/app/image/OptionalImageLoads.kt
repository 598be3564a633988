package app.image

import android.graphics.drawable.Drawable
import android.widget.ImageView

/** This url's image into [imageView] as a circle of [size] px, [placeholder] until it loads or when it fails (the share cards' coin icon). */
fun String?.loadOptionalDefault(imageView: ImageView, size: Int?, placeholder: Drawable?) =
    ImageLoader.loadOptional(this, null, imageView, size, placeholder)
