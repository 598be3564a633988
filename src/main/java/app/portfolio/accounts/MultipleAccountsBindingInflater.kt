/*
 * Inflates the multiple-accounts layout and gathers its six required child views into a
 * MultipleAccountsBinding, with the root cast to NestedScrollView. The views are looked up one at
 * a time, and each lookup runs only after every earlier one has succeeded. The id variable is
 * moved on before each lookup, so a failure reports exactly the first view that is missing.
 */
package app.portfolio.accounts

import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultipleAccountsBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

public object MultipleAccountsBindingInflater : Function1<LayoutInflater, MultipleAccountsBinding> {
    override fun invoke(p1: LayoutInflater): MultipleAccountsBinding {
        // Inflating with a null parent and attachToRoot false leaves the view detached for the
        // caller to place, so root layout params are not resolved against a parent.
        val view = p1.inflate(R.layout.fragment_multiple_accounts, null, false)
        // Tracks the id of the view being looked up, for the error message
        var id = R.id.btnMultipleAccountsContinue
        // A missing id yields null, which passes the cast to the nullable type and falls through
        // to the error path instead of throwing ClassCastException.
        val continueButton = ViewBindings.findChildViewById(view, R.id.btnMultipleAccountsContinue) as Button?
        if (continueButton != null) {
            id = R.id.btnMultipleAccountsUpdate
            val updateButton = ViewBindings.findChildViewById(view, R.id.btnMultipleAccountsUpdate) as AppCompatButton?
            if (updateButton != null) {
                id = R.id.containerMultipleAccountsContinue
                val continueContainer = ViewBindings.findChildViewById(view, R.id.containerMultipleAccountsContinue) as ShadowContainer?
                if (continueContainer != null) {
                    id = R.id.rvMultipleAccounts
                    val recyclerView = ViewBindings.findChildViewById(view, R.id.rvMultipleAccounts) as RecyclerView?
                    if (recyclerView != null) {
                        id = R.id.tvMultipleAccountsSubtitle
                        val subtitleView = ViewBindings.findChildViewById(view, R.id.tvMultipleAccountsSubtitle) as AppCompatTextView?
                        if (subtitleView != null) {
                            id = R.id.tvMultipleAccountsTitle
                            val titleView = ViewBindings.findChildViewById(view, R.id.tvMultipleAccountsTitle) as AppCompatTextView?
                            if (titleView != null) {
                                // The root cast throws ClassCastException if the layout's root is
                                // not a NestedScrollView.
                                return MultipleAccountsBinding(
                                    view as NestedScrollView,
                                    continueButton,
                                    updateButton,
                                    continueContainer,
                                    recyclerView,
                                    subtitleView,
                                    titleView
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returns null; for example, if the update button is absent,
        // id still holds btnMultipleAccountsUpdate, and that resource name goes into the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
