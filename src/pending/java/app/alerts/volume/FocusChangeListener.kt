package app.alerts.volume

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.analytics.getFragmentThemeColor
import app.analytics.toggleKeyboard
import app.ui.binding.CreateNftPriceAlertBinding
import app.ui.binding.FragmentSignInUpBinding
import app.utils.ToastUtils
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.home.alerts.create_alert.fragment.CreateNFTPriceAlertFragment
import com.fenmetix.crypto.login.sign_up.SignUpFragment

/**
 * The meaning of first and second depends on kind, and their order differs between kinds.
 */
class FocusChangeListener(val kind: Int, val first: Any, val second: Any) :
  View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    when (kind) {
      // Handles edit text focus change
      0 -> {
        first as CreateNFTPriceAlertFragment
        second as CreateNftPriceAlertBinding
        first.refreshLayout()
        if (hasFocus) {
          val scrollView = first.binding!!.scrollView
          // The scroll is delayed 100 ms so it runs after the layout refresh, letting the bottom
          // include the resized content.
          scrollView.postDelayed(ScrollToBottomRunnable(scrollView, 0), 100)
        }
        // The keyboard is requested whether focus was gained or lost.
        ToastUtils.showKeyboard(
          first.requireContext(),
          second.etNotes
        )
      }
      1 -> {
        first as SwapRatesFragment
        second as AppCompatEditText
        if (hasFocus) {
          first.updateWarning(false)
          first.binding!!.tvSwapRatesWarning.visibility =
            if (first.rate > 2.0) View.VISIBLE else View.GONE
        } else {
          // Losing focus hides the keyboard for this field.
          toggleKeyboard(second, false)
        }
      }
      else -> {
        first as FragmentSignInUpBinding
        second as SignUpFragment
        if (hasFocus) {
          val emailTitleColor = getFragmentThemeColor(second, R.attr.blue100)
          first.labelTitle.setTextColor(emailTitleColor)
        }
      }
    }
  }
}
