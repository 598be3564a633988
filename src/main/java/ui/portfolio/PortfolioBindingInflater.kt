/*
 * Inflates the manual-portfolio edit layout without a parent and assembles its binding. The
 * binding requires four views: an avatar, a name input, a wallet-scan input and a switch. Each
 * view is found by id under the inflated root. If any view is missing, a NullPointerException
 * carrying its resource name is thrown before a binding is built. The companion INFLATER is a
 * single reusable instance for callers that expect a LayoutInflater-to-binding function.
 */
package ui.portfolio

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.edit.base.EditPortfolioInputView
import androidx.viewbinding.ViewBindings
import databinding.FragmentEditManualPortfolioBinding

class PortfolioBindingInflater : Function1<LayoutInflater, FragmentEditManualPortfolioBinding> {
    override fun invoke(inflater: LayoutInflater): FragmentEditManualPortfolioBinding {
        val root = inflater.inflate(R.layout.fragment_edit_manual_portfolio, null, false)
        // The avatar is kept as a plain View, so the layout may use any widget type for it.
        val cvPortCreateTxAvatar = ViewBindings.findChildViewById<android.view.View>(root, R.id.cvPortCreateTxAvatar)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.cvPortCreateTxAvatar)}")
        val viewTxCreatePortfolioNameInput = ViewBindings.findChildViewById<EditPortfolioInputView>(root, R.id.viewTxCreatePortfolioNameInput)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewTxCreatePortfolioNameInput)}")
        val viewTxCreatePortfolioWalletScan = ViewBindings.findChildViewById<EditPortfolioInputView>(root, R.id.viewTxCreatePortfolioWalletScan)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewTxCreatePortfolioWalletScan)}")
        val viewTxCreatePortfolioSwitch = ViewBindings.findChildViewById<SwitchCompat>(root, R.id.viewTxCreatePortfolioSwitch)
            ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.viewTxCreatePortfolioSwitch)}")
        // The layout root must be a LinearLayout, or this cast throws ClassCastException.
        return FragmentEditManualPortfolioBinding(root as LinearLayout, cvPortCreateTxAvatar, viewTxCreatePortfolioNameInput, viewTxCreatePortfolioWalletScan, viewTxCreatePortfolioSwitch)
    }

    companion object {
        val INFLATER: PortfolioBindingInflater = PortfolioBindingInflater()
    }
}
