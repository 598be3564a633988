package util

import android.graphics.BlurMaskFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.analytics.resolveThemeColor

/** View helpers of the coin insights tab (app.insights.InsightsUiUpdater). */
object Utils {
    @JvmStatic
    fun setOnClickListener(view: View, listener: (View) -> Unit) = view.setOnClickListener(listener)

    /** Blurs the text by [radius] pixels, so a locked value can be seen to be there but not read; 0 shows it plainly. */
    @JvmStatic
    fun setBlurMask(view: TextView, radius: Float) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.paint.maskFilter = if (radius > 0f) BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL) else null
        view.invalidate()
    }

    @JvmStatic
    fun getFragmentDrawable(fragment: Fragment, id: Int): Drawable? = ContextCompat.getDrawable(fragment.requireContext(), id)

    /** The colour the fragment's theme gives the attribute [attr]. */
    @JvmStatic
    fun getFragmentThemeColor(fragment: Fragment, attr: Int): Int = attr.resolveThemeColor(fragment.requireContext(), true)
}
