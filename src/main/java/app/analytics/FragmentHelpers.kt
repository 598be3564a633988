package app.analytics

import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

// The app.analytics extensions the insight chart page calls for its colours and sizes.

/** The colour the fragment's theme gives the attribute [attr]. */
fun Fragment.getFragmentThemeColor(attr: Int): Int = attr.resolveThemeColor(requireContext(), true)

/** The colour resource [colorRes] in the fragment's context. */
fun Fragment.getFragmentColor(colorRes: Int): Int = ContextCompat.getColor(requireContext(), colorRes)

/** [dp] in pixels of the fragment's screen. */
fun Fragment.getFragmentDpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
