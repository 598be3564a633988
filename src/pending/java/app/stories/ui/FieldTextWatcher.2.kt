// The rest of app.stories.ui.FieldTextWatcher.onTextChanged: its sign-up mode (the password check of the
// sign-up form, R8 merged into this watcher). It goes back into the `when (mode)` of FieldTextWatcher.kt
// once com.fenmetix.crypto.login.sign_up.SignUpFragment and its binding are in the build.
package app.stories.ui

import android.view.View
import app.analytics.getFragmentThemeColor
import app.ui.binding.FragmentSignInUpBinding
import app.validation.isValidPassword
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.sign_up.SignUpFragment

private fun onTextChangedRest(mode: Int, target: Any, extra: Any, s: CharSequence?) {
        when (mode) {
            else -> {
                val binding = target as FragmentSignInUpBinding
                val fragment = extra as SignUpFragment
                // The check icon shows only while the current text passes password validation;
                // null text becomes the string "null".
                binding.imageCheckPassword.visibility =
                    if (s.toString().isValidPassword()) View.VISIBLE else View.GONE
                binding.textPasswordHint.setTextColor(
                    fragment.getFragmentThemeColor(R.attr.colorTextPrimary)
                )
            }
        }
}
