package app.analytics

import androidx.fragment.app.Fragment

/** [dp] in whole pixels for this fragment's screen (the price-limit form's margins). */
fun Fragment.getFragmentDpToPixels(dp: Int): Int = (dp * resources.displayMetrics.density + 0.5f).toInt()
