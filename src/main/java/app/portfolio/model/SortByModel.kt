/*
 * Describes one sort option by its view id, label, icon and text color.
 */
package app.portfolio.model

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

data class SortByModel(@IdRes val viewId: Int, val text: String, @DrawableRes val icon: Int, @ColorInt val textColor: Int)
