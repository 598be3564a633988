package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.image.ImageLoader

/**
 * A chip that offers one way to connect a portfolio: the exchange or wallet icon and its name,
 * or, for "other", a row of small icons of the remaining choices.
 */
class ConnectPortfolioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val iconSize = (24 * resources.displayMetrics.density).toInt()
    private val smallIconSize = (18 * resources.displayMetrics.density).toInt()
    private val iconView = AppCompatImageView(context)
    private val nameView = AppCompatTextView(context)
    private val otherIcons = LinearLayout(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView, LayoutParams(iconSize, iconSize))
        addView(nameView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = iconSize / 3
        })
        addView(otherIcons, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        iconView.visibility = GONE
        // a name given in the layout (android:text)
        context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text)).apply {
            getText(0)?.let { nameView.text = it }
            recycle()
        }
    }

    fun setIconUrl(url: String?) {
        iconView.visibility = if (url.isNullOrEmpty()) GONE else VISIBLE
        if (!url.isNullOrEmpty()) ImageLoader.load2(url = url, view = iconView)
    }

    fun setName(name: String?) {
        nameView.text = name
    }

    /** Shows one small icon per url, overlapping a little, after the name. */
    fun setOtherIcons(urls: List<String>) {
        otherIcons.removeAllViews()
        urls.forEachIndexed { index, url ->
            val icon = ImageView(context)
            otherIcons.addView(icon, LayoutParams(smallIconSize, smallIconSize).apply {
                if (index > 0) marginStart = -smallIconSize / 4
            })
            ImageLoader.loadOptional(url = url, view = icon)
        }
    }
}
