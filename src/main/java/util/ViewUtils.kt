package util

import android.app.Activity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Small view helpers (nft.NFTCollectionDetailsActivity/Fragment). The trailing `mask` arguments are
 * the R8 default-argument masks the callers pass: a set bit (1 left, 2 top, 4 right, 8 bottom) keeps
 * that side's current value instead of the one given.
 */
object ViewUtils {

    /** Dark status-bar icons when [light] is true, light icons otherwise. */
    @JvmStatic
    fun setLightStatusBar(window: Window, light: Boolean) {
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = light
    }

    @JvmStatic
    fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int, mask: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.setMargins(
            if (mask and 1 != 0) params.leftMargin else left,
            if (mask and 2 != 0) params.topMargin else top,
            if (mask and 4 != 0) params.rightMargin else right,
            if (mask and 8 != 0) params.bottomMargin else bottom
        )
        view.layoutParams = params
    }

    /** The navigation bar's height from the system dimension, 0 when the system names none. */
    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Compound drawables by resource id (0: none); a masked side keeps the drawable it has. */
    @JvmStatic
    fun setDrawables(view: TextView, left: Int, top: Int, right: Int, bottom: Int, mask: Int) {
        val current = view.compoundDrawablesRelative
        val context = view.context
        fun pick(bit: Int, index: Int, res: Int) =
            if (mask and bit != 0) current[index] else if (res == 0) null else androidx.core.content.ContextCompat.getDrawable(context, res)
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(pick(1, 0, left), pick(2, 1, top), pick(4, 2, right), pick(8, 3, bottom))
    }

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Starts the image's frame animation and hands it back (null when the image holds none). */
    @JvmStatic
    fun startAnimationDrawable(view: ImageView): AnimationDrawable? {
        val drawable = view.drawable as? AnimationDrawable ?: return null
        drawable.start()
        return drawable
    }

    /** The activity a view's context belongs to, or null. */
    @JvmStatic
    fun activityOf(view: View): Activity? = view.context as? Activity
}
