package app.alerts.volume

import android.view.View
import app.analytics.getFragmentThemeColor
import app.ui.binding.FragmentSignInUpBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.sign_up.SignUpFragment

// Kinds 0 (the NFT price alert's notes field) and 1 (the swap rate field) wait in FocusChangeListener.2.kt
// (pending); move them back into this when once their fragments compile, then delete that file.
/**
 * The meaning of first and second depends on kind, and their order differs between kinds.
 */
class FocusChangeListener(val kind: Int, val first: Any, val second: Any) :
  View.OnFocusChangeListener {
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    when (kind) {
      else -> {
        first as FragmentSignInUpBinding
        second as SignUpFragment
        if (hasFocus) {
          val emailTitleColor = second.getFragmentThemeColor(R.attr.blue100)
          first.labelTitle.setTextColor(emailTitleColor)
        }
      }
    }
  }
}
