/*
 * Inflates the fragment_transaction_alert_types layout without a parent and wraps the root
 * FrameLayout and its three required children in a TransactionAlertTypesBinding. A missing child
 * throws a NullPointerException naming its resource id, and a child of the wrong class fails its
 * cast. INFLATOR is a shared instance for callers that expect a LayoutInflater-to-binding
 * function.
 */
package app.portfolio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TransactionAlertTypesBinding
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import androidx.viewbinding.ViewBindings

class TransactionAlertTypesBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : // R8's FunctionReferenceImpl base dropped (its Function<Any?> clashes with this Function1); the reference's
    // arity, owner, name and signature stay as given
    Function1<LayoutInflater, TransactionAlertTypesBinding> {
    override fun invoke(p0: LayoutInflater): TransactionAlertTypesBinding {
        // The root is returned detached, since no parent is given and attachToRoot is false.
        val inflater = p0.inflate(R.layout.fragment_transaction_alert_types, null as ViewGroup?, false)
        // pbReceive is bound as a FrameLayout, while pbXpLoading must be a LottieAnimationView.
        val pbReceive = ViewBindings.findChildViewById(inflater, R.id.pbReceive) as FrameLayout? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.pbReceive)
        )
        val pbXpLoading = ViewBindings.findChildViewById(inflater, R.id.pbXpLoading) as LottieAnimationView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.pbXpLoading)
        )
        val rvTransactionAlertTypes = ViewBindings.findChildViewById(inflater, R.id.rvTransactionAlertTypes) as RecyclerView? ?: throw NullPointerException(
            "Missing required view with ID: " + inflater.resources.getResourceName(R.id.rvTransactionAlertTypes)
        )
        // The root cast requires the layout's top element to be a FrameLayout, and the children
        // must follow the constructor's parameter order.
        val binding = TransactionAlertTypesBinding(
            inflater as FrameLayout,
            pbReceive,
            pbXpLoading,
            rvTransactionAlertTypes
        )
        return binding
    }

    companion object {
        @JvmField
        val INFLATOR: TransactionAlertTypesBindingInflater = TransactionAlertTypesBindingInflater(
            1,
            TransactionAlertTypesBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentTransactionAlertTypesBinding;",
            0
        )
    }
}
