/*
 * Exposes the generated ActionBarListBinding.inflate call as a (LayoutInflater) ->
 * ActionBarListBinding function object.
 */
package app.viewmodel

import android.view.LayoutInflater
import app.ui.binding.ActionBarListBinding

object KeyValueOverviewBindingInflater : (LayoutInflater) -> ActionBarListBinding {
    override fun invoke(p1: LayoutInflater): ActionBarListBinding {
        return ActionBarListBinding.inflate(p1)
    }
}
