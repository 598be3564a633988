/*
 * A function object that builds the custom user goal setup binding from the LayoutInflater it is
 * given.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import app.ui.binding.FragmentSetupCustomUserGoalBinding

object SetupCustomUserGoalBindingInflater :
    (LayoutInflater) -> FragmentSetupCustomUserGoalBinding {
    override fun invoke(inflater: LayoutInflater): FragmentSetupCustomUserGoalBinding {
        // Calls the one-argument inflate, so no parent view is passed.
        val rootView = FragmentSetupCustomUserGoalBinding.inflate(inflater)
        return rootView
    }
}
