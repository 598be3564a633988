package app.ui.binding

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Views of fragment_multiple_accounts kept by MultipleAccountsBindingInflater (names as MultipleAccountsActionHandler reads them): continue and update buttons, the continue container, the accounts list, subtitle and title.
 */
class MultipleAccountsBinding(
    private val rootView: NestedScrollView,
    @JvmField val btnMultipleAccountsContinue: Button,
    @JvmField val btnMultipleAccountsUpdate: AppCompatButton,
    @JvmField val containerMultipleAccountsContinue: ShadowContainer,
    @JvmField val rvMultipleAccounts: RecyclerView,
    @JvmField val tvMultipleAccountsSubtitle: AppCompatTextView,
    @JvmField val tvMultipleAccountsTitle: AppCompatTextView
) : ViewBinding {
    override fun getRoot(): View = rootView
}
