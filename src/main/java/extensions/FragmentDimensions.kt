package extensions

import androidx.fragment.app.Fragment
import util.ResourceDimensionUtils

/** [dp] in this fragment's pixels. */
fun Fragment.getFragmentDpToPixels(dp: Int): Int = ResourceDimensionUtils.dpToPx(requireContext(), dp)
