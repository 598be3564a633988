/*
 * Inflates a ButtonLayoutBinding with no parent, for callers that take a binding factory function.
 */
package app.wallet3

import android.view.LayoutInflater
import app.ui.binding.ButtonLayoutBinding

internal object LifetimePremiumBindingInflater : (LayoutInflater) -> ButtonLayoutBinding {
    override fun invoke(
        p0: LayoutInflater
    ) = ButtonLayoutBinding.inflate(p0)
}
