/*
 * Returns, by type code, the host activity's default view-model creation extras (0), its default
 * view-model factory (1), or the fragment itself (any other code).
 */
package portfolio.edit

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0

class FragmentOwnerProvider(private val fragment: Fragment,
                            private val type: Int)
    : Function0<Any> {

    override fun invoke(): Any {
        return when (type) {
            0 -> fragment.requireActivity().defaultViewModelCreationExtras
            1 -> fragment.requireActivity().defaultViewModelProviderFactory
            else -> fragment
        }
    }
}
