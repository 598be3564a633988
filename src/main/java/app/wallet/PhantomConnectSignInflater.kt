/*
 * Inflates the Phantom connect-sign layout without a parent and wraps its ConstraintLayout root in
 * a ShimmerInflatedBinding. The second argument is fixed at 0.
 */
package app.wallet

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ShimmerInflatedBinding
import com.fenmetix.crypto.R

object PhantomConnectSignInflater : (LayoutInflater) -> ShimmerInflatedBinding {
    override fun invoke(inflater : LayoutInflater): ShimmerInflatedBinding {
        val view = inflater.inflate(R.layout.fragment_phantom_connect_sign, null, false)
            ?: throw NullPointerException("rootView")
        return ShimmerInflatedBinding(view as ConstraintLayout, 0)
    }
}
