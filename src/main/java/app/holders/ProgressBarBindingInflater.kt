package app.holders

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.SwitchableRootBinding

// Function reference to the progress dialog binding's inflate (R8's FunctionReferenceImpl base
// dropped: Kotlin gives a (LayoutInflater) -> binding object its Function1 itself)
object ProgressBarBindingInflater : (LayoutInflater) -> SwitchableRootBinding {

    override fun invoke(inflater: LayoutInflater): SwitchableRootBinding {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        val view = inflater.inflate(2131558628, null, false)
            ?: throw NullPointerException("rootView")
        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        return SwitchableRootBinding(view as FrameLayout, 0)
    }
}
