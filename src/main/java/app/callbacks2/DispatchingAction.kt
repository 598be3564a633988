package app.callbacks2

import android.widget.ImageView
import app.analytics.setTintColorRes
import com.fenmetix.crypto.R

/**
 * One Function0 that runs a different action per kind; target must be the type that kind casts to,
 * or the cast throws ClassCastException.
 */
class DispatchingAction(
    val target: Any,
    val kind: Int
) : Function0<Any?> {

    /**
     * Kinds that only perform a side effect return Unit; the rest return the adapter, binding,
     * view model or navigator they build.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // nft_discover_ai s30: the attr 2130969290 (a type 0x04 number) -> R.attr.f70Color.
            12 -> {
                (target as ImageView).setTintColorRes(R.attr.f70Color)
                Unit
            }
            // the kinds that wait in DispatchingAction.2.kt (src/pending)
            else -> Unit
        }
    }
}
