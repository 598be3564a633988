package app.portfolio.accounts

import android.view.LayoutInflater
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MultipleAccountsBinding
import com.fenmetix.crypto.widgets.ShadowContainer
import androidx.viewbinding.ViewBindings

public object MultipleAccountsBindingInflater : Function1<LayoutInflater, MultipleAccountsBinding> {
    /**
     * Required views are checked in order, and the first one that is missing stops the build.
     */
    override fun invoke(p1: LayoutInflater): MultipleAccountsBinding {
        val view = p1.inflate(2131558690, null, false)
        // Tracks the id of the view being looked up, for the error message
        var id = 2131362259
        val continueButton = ViewBindings.findChildViewById(view, 2131362259) as Button?
        if (continueButton != null) {
            id = 2131362260
            val updateButton = ViewBindings.findChildViewById(view, 2131362260) as AppCompatButton?
            if (updateButton != null) {
                id = 2131362489
                val continueContainer = ViewBindings.findChildViewById(view, 2131362489) as ShadowContainer?
                if (continueContainer != null) {
                    id = 2131364653
                    val recyclerView = ViewBindings.findChildViewById(view, 2131364653) as RecyclerView?
                    if (recyclerView != null) {
                        id = 2131365506
                        val subtitleView = ViewBindings.findChildViewById(view, 2131365506) as AppCompatTextView?
                        if (subtitleView != null) {
                            id = 2131365507
                            val titleView = ViewBindings.findChildViewById(view, 2131365507) as AppCompatTextView?
                            if (titleView != null) {
                                // The root must be a NestedScrollView, or the cast fails.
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
        // This is reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
