/*
 * Inflates the wallet-connect wait dialog layout and wraps it in its binding. It checks that five
 * child views exist but stores only the provider text view. A missing id throws a
 * NullPointerException naming the resource, and the root is cast to ConstraintLayout.
 */
package app.defi2

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentDialogDefiWalletConnectWaitToConfirmBinding

object DefiWalletConnectWaitBindingInflater : (LayoutInflater) -> FragmentDialogDefiWalletConnectWaitToConfirmBinding {

  override fun invoke(inflater: LayoutInflater): FragmentDialogDefiWalletConnectWaitToConfirmBinding {
    // A null parent with attachToRoot false returns a detached root, so the root's layout_
    // attributes are not applied.
    val view = inflater.inflate(R.layout.fragment_dialog_defi_wallet_connect_wait_to_confirm, null, false)
    // Required by the layout but not kept in the binding
    view.findViewById<ProgressBar>(R.id.pb_defi_wallet_connect_wait)
      ?: throw missingView(view, R.id.pb_defi_wallet_connect_wait)
    view.findViewById<AppCompatTextView>(R.id.tv_defi_wallet_connect_wait_title)
      ?: throw missingView(view, R.id.tv_defi_wallet_connect_wait_title)
    view.findViewById<AppCompatTextView>(R.id.tv_defi_wallet_connect_wait_subtitle)
      ?: throw missingView(view, R.id.tv_defi_wallet_connect_wait_subtitle)
    val tvDefiProvider = view.findViewById<AppCompatTextView>(R.id.tvDefiProvider)
      ?: throw missingView(view, R.id.tvDefiProvider)
    view.findViewById<AppCompatTextView>(R.id.tv_defi_wallet_connect_wait_note)
      ?: throw missingView(view, R.id.tv_defi_wallet_connect_wait_note)
    // The root and the provider view are the binding's only two arguments, in that order; a root
    // that is not a ConstraintLayout throws ClassCastException here.
    return FragmentDialogDefiWalletConnectWaitToConfirmBinding(
      view as ConstraintLayout,
      tvDefiProvider
    )
  }

  /**
   * Builds the exception rather than throwing it, so call sites throw it after the elvis; the same
   * helper is also declared privately in the review inflater.
   */
  private fun missingView(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
}
