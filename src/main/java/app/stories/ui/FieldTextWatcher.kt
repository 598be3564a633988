/*
 * Reacts to edits in one of two text fields, chosen by mode, casting target and extra to match; a
 * mismatched pair throws ClassCastException on the first edit. Mode 0 watches a comment field in
 * afterTextChanged: it trims input past the CommentInputView's maxLineCount and shows the post
 * button only while text is present. Any other mode watches the sign-up password in onTextChanged:
 * it shows the check image when Utils.isPasswordValid accepts the text.
 */
package app.stories.ui

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.analytics.getFragmentThemeColor
import app.stories.widget.CommentEditText
import app.ui.binding.FragmentSignInUpBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.sign_up.SignUpFragment
import com.fenmetix.crypto.util.Utils

class FieldTextWatcher(
    val mode: Int,
    val target: Any,
    val extra: Any
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> Unit
            else -> {
                val binding = target as FragmentSignInUpBinding
                val fragment = extra as SignUpFragment
                binding.imageCheckPassword.visibility =
                    if (Utils.isPasswordValid(s.toString())) View.VISIBLE else View.GONE
                // The hint colour is reset to the theme's primary text colour on every change,
                // whether or not the password is valid.
                binding.textPasswordHint.setTextColor(
                    fragment.getFragmentThemeColor(R.attr.colorTextPrimary)
                )
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (mode) {
            0 -> {
                val lineCount = (target as CommentEditText).lineCount
                val commentInputView = extra as CommentInputView

                // Limit overflow message text
                if (lineCount > commentInputView.maxLineCount && s != null) {
                    // With the cursor collapsed at 10, this deletes 9..10, the character just
                    // typed; the delete re-enters this watcher, which checks the line count again.
                    s.delete(target.selectionEnd - 1, target.selectionStart)
                }

                // Set show/hide visibility of post button
                val textLength = target.text?.length ?: 0
                // Length comes from the field itself, so an empty or null text hides the button.
                if (textLength > 0) {
                    CommentInputView.showPostButton(commentInputView)
                } else {
                    CommentInputView.hidePostButton(commentInputView)
                }
            }
            else -> Unit
        }
    }
}
