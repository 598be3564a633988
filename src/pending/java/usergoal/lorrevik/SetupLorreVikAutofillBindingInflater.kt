/*
 * Inflates a layout given by numeric resource id and checks six child ids in turn. It keeps a
 * button, two SetupExitPriceOptionView options and one text view in the returned
 * FragmentSetupLorreVikAutofillBinding. As in the wallet portfolio inflater, id tracks the lookup
 * in progress, so the first null result ends the chain with a NullPointerException naming that
 * view's resource.
 */
package usergoal.lorrevik

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FragmentSetupLorreVikAutofillBinding
import com.fenmetix.crypto.usergoal.custom_view.SetupExitPriceOptionView
import com.google.android.play.core.appupdate.b_2
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Inflates the exit strategy autofill layout and binds its required child views,
 * failing with the resource name of the first missing view.
 */
class SetupLorreVikAutofillBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function1<LayoutInflater, FragmentSetupLorreVikAutofillBinding> {

    override fun invoke(p1: LayoutInflater): FragmentSetupLorreVikAutofillBinding {
        // No parent and no attachment, so the detached root is what the binding keeps.
        val view = p1.inflate(2131558758, null, false)
        var id = 2131362231
        val button = b_2.r(view, 2131362231) as AppCompatButton?
        if (button != null) {
            id = 2131364760
            val firstOption = b_2.r(view, 2131364760) as SetupExitPriceOptionView?
            if (firstOption != null) {
                id = 2131364761
                val secondOption = b_2.r(view, 2131364761) as SetupExitPriceOptionView?
                if (secondOption != null) {
                    id = 2131365356
                    // These two text views must exist, but they are only null-checked and are not
                    // passed to the binding.
                    if (b_2.r(view, 2131365356) as AppCompatTextView? != null) {
                        id = 2131365357
                        if (b_2.r(view, 2131365357) as AppCompatTextView? != null) {
                            id = 2131365358
                            val textView = b_2.r(view, 2131365358) as AppCompatTextView?
                            if (textView != null) {
                                // Only the last text view is kept, and the root is cast to
                                // ConstraintLayout.
                                return FragmentSetupLorreVikAutofillBinding(
                                    view as ConstraintLayout,
                                    button,
                                    firstOption,
                                    secondOption,
                                    textView
                                )
                            }
                        }
                    }
                }
            }
        }
        // For example, if the third lookup returns null, id is 2131364761 and that resource's name
        // is reported.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        /**
         * Shared instance passed where a LayoutInflater-to-binding function is expected;
         * FunctionReferenceImpl receives the reference metadata.
         */
        val INSTANCE = SetupLorreVikAutofillBindingInflater(
            1,
            FragmentSetupLorreVikAutofillBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentSetupLorreVikAutofillBinding;",
            0
        )
    }
}
