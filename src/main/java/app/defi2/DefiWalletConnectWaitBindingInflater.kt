package app.defi2

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.databinding.FragmentDialogDefiWalletConnectWaitToConfirmBinding

object DefiWalletConnectWaitBindingInflater : (LayoutInflater) -> FragmentDialogDefiWalletConnectWaitToConfirmBinding {

  override fun invoke(inflater: LayoutInflater): FragmentDialogDefiWalletConnectWaitToConfirmBinding {
    // Only the root and tvDefiProvider are kept. The other lookups just make inflation fail early
    // if the layout lacks those views.
    val view = inflater.inflate(2131558611, null, false)
    // Required by the layout but not kept in the binding
    view.findViewById<ProgressBar>(2131362638)
      ?: throw missingView(view, 2131362638)
    view.findViewById<AppCompatTextView>(2131362639)
      ?: throw missingView(view, 2131362639)
    view.findViewById<AppCompatTextView>(2131362640)
      ?: throw missingView(view, 2131362640)
    val tvDefiProvider = view.findViewById<AppCompatTextView>(2131365313)
      ?: throw missingView(view, 2131365313)
    view.findViewById<AppCompatTextView>(2131365314)
      ?: throw missingView(view, 2131365314)
    // The layout root must be a ConstraintLayout, otherwise this throws ClassCastException.
    return FragmentDialogDefiWalletConnectWaitToConfirmBinding(
      view as ConstraintLayout,
      tvDefiProvider
    )
  }

  /**
   * The message names the missing view's resource, not its raw integer id.
   */
  private fun missingView(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
}
