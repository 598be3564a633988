package app.holders

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.SwitchableRootBinding
import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference to the progress dialog binding's inflate
object ProgressBarBindingInflater : FunctionReferenceImpl(
    1,
    SwitchableRootBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentDialogProgressBinding;",
    0
), (LayoutInflater) -> SwitchableRootBinding {

    override fun invoke(inflater: LayoutInflater): SwitchableRootBinding {
        // Inflated with no parent, so the root's layout params from XML are not applied here.
        val view = inflater.inflate(2131558628, null, false)
            ?: throw NullPointerException("rootView")
        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        return SwitchableRootBinding(view as FrameLayout, 0)
    }
}
