/*
 * Inflates a SwitchRowBinding from the given inflater, with no parent view.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import app.ui.binding.SwitchRowBinding

object ProfitLossBindingInflater : Function1<LayoutInflater, SwitchRowBinding> {
    override fun invoke(inflater: LayoutInflater): SwitchRowBinding =
        SwitchRowBinding.inflate(inflater)
}
