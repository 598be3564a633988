/*
 * Wraps a fragment as a no-argument function that returns it; every index value, including ones
 * outside 0 to 10, yields the same owner fragment.
 */
package app.portfolio.ui

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(
    val owner: Fragment,
    val index: Int
) : () -> Any {

    override fun invoke(): Fragment {
        when (index) {
            0 -> return owner
            1 -> return owner
            2 -> return owner
            3 -> return owner
            4 -> return owner
            5 -> return owner
            6 -> return owner
            7 -> return owner
            8 -> return owner
            9 -> return owner
            10 -> return owner
            else -> return owner
        }
    }
}
