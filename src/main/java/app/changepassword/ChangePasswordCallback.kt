/*
 * Runs one of three things, chosen by the action code fixed at construction. Code 0 logs a success
 * analytics event and navigates back. Code 1 shows a toast from a string resource id or a plain
 * string. Any other code shows or hides the change-password progress bar from a Boolean. So the
 * type of the result depends on the action.
 */
package app.changepassword

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.analytics.AnalyticsTracker
import app.ui.ToastUtils
import com.fenmetix.crypto.home.more.profile.ChangePasswordFragment

class ChangePasswordCallback(
    private val fragment: ChangePasswordFragment,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (action) {
            0 -> {
                AnalyticsTracker.dispatchEvent("change_password_success", true)
                fragment.goBack()
            }
            1 -> {
                // An Int result is read as a string resource id. Anything else is cast to String,
                // so a null or non-String result makes the cast throw.
                val string = if (result is Int) {
                    fragment.getString(result)
                } else {
                    result as String
                }
                ToastUtils.showToast(fragment.binding.root.context, string)
            }
            else -> {
                // Every code other than 0 and 1 lands here, so result must be a non-null Boolean.
                // GONE, unlike INVISIBLE, also gives up the bar's layout space.
                val visible = result as Boolean
                fragment.binding.progressBarChangePassword.apply {
                    visibility = if (visible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }
            }
        }
    }
}
