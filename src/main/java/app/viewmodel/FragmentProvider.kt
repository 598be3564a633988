/*
 * Wraps an existing Fragment in a zero-argument function object, so it can be passed wherever a ()
 * -> Fragment factory is expected. The kind value picks a branch in invoke, but each listed branch
 * (0 through 28) and the else branch return the same stored fragment, so the result never depends
 * on kind. Calling it repeatedly returns that one instance rather than building a new fragment on
 * each call.
 */
package app.viewmodel

import androidx.fragment.app.Fragment

/**
 * Both properties are fixed at construction, and kind accepts any Int because values outside 0 to
 * 28 fall through to the else branch.
 */
class FragmentProvider(
    val fragment: Fragment,
    val kind: Int,
) : () -> Fragment {
    /**
     * Returns the stored reference itself: for example, kind 5 and kind 99 both return the exact
     * fragment passed to the constructor.
     */
    override fun invoke(): Fragment {
        when (kind) {
                0 -> {
                    return fragment
                }

                1 -> {
                    return fragment
                }

                2 -> {
                    return fragment
                }

                3 -> {
                    return fragment
                }

                4 -> {
                    return fragment
                }

                5 -> {
                    return fragment
                }

                6 -> {
                    return fragment
                }

                7 -> {
                    return fragment
                }

                8 -> {
                    return fragment
                }

                9 -> {
                    return fragment
                }

                10 -> {
                    return fragment
                }

                11 -> {
                    return fragment
                }

                12 -> {
                    return fragment
                }

                13 -> {
                    return fragment
                }

                14 -> {
                    return fragment
                }

                15 -> {
                    return fragment
                }

                16 -> {
                    return fragment
                }

                17 -> {
                    return fragment
                }

                18 -> {
                    return fragment
                }

                19 -> {
                    return fragment
                }

                20 -> {
                    return fragment
                }

                21 -> {
                    return fragment
                }

                22 -> {
                    return fragment
                }

                23 -> {
                    return fragment
                }

                24 -> {
                    return fragment
                }

                25 -> {
                    return fragment
                }

                26 -> {
                    return fragment
                }

                27 -> {
                    return fragment
                }

                28 -> {
                    return fragment
                }

                else -> {
                    return fragment
                }
            }
        }
}
