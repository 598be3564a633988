/*
 * Also wraps ActionBarListBinding.inflate as a function taking a LayoutInflater, giving the
 * details screen the same list layout.
 */
package app.viewmodel

import android.view.LayoutInflater
import app.ui.binding.ActionBarListBinding

object KeyValueOverviewDetailsBindingInflater : (LayoutInflater) -> ActionBarListBinding {
    override fun invoke(p1: LayoutInflater): ActionBarListBinding {
        return ActionBarListBinding.inflate(p1)
    }
}
