package app.alerts.volume

// The rest of FocusChangeListener: kind 0 (CreateNFTPriceAlertFragment's notes field; the fragment and
// app.ui.binding.CreateNftPriceAlertBinding are in no file) and kind 1 (com.fenmetix.crypto.defi.fragment.SwapRatesFragment:
// built, but it sets its own focus listener on tvPercent and has no updateWarning or rate; nothing
// built constructs kind 1). Kind 2 (the sign-up page) stands in FocusChangeListener.kt; move these back into its when once they compile.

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
