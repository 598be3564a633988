/*
 * Inflates the wallet connect sign layout with no parent and wraps its ConstraintLayout root in a
 * ShadowItemBinding with 0 as the second argument.
 */
package app.wallet

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ShadowItemBinding
import com.fenmetix.crypto.R

public object WalletConnectSignBindingInflater : Function1<LayoutInflater, ShadowItemBinding> {
    override fun invoke(p1: LayoutInflater): ShadowItemBinding {
        val view = p1.inflate(R.layout.fragment_wallet_connect_connect_sign, null, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The root cast throws ClassCastException if the layout root is another view type.
        return ShadowItemBinding(view as ConstraintLayout, 0)
    }
}
