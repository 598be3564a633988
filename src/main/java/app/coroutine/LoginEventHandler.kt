/*
 * Turns callbacks from LoginActivity's sign-in steps into UI work, and type picks the action:
 * showing the sign-in fragment, opening a link, starting two-factor input, reporting a login
 * result, showing a server error dialog, toasting a two-factor error, or finishing a successful
 * login. The branch for each type casts its argument to a fixed type, so callers must pair each
 * type with the payload it expects or get a ClassCastException.
 */
package app.coroutine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.analytics.AnalyticsTracker
import app.analytics.isValidUrl
import app.analytics.openLink
import app.analytics.showDialogFragment
import extensions.resolveThemeColor
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.Input2faActivity
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.login.sign_in.SignInFragment
import com.fenmetix.crypto.loyalty.main.LoyaltyActivity
import com.fenmetix.crypto.widgets.ConfirmationDialogFragment
import androidx.core.content.ContextCompat
import app.ui.misc.ActionsOrientation
import ads.actions.AppGlobals
import java.io.Serializable
import app.ui.ToastUtils

class LoginEventHandler(val activity: LoginActivity, val type: Int) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (type) {
            0 -> {
                val b = o as Boolean
                val signInFragment = SignInFragment()
                activity.showFragment(signInFragment, b)
            }
            1 -> {
                // A null string or an invalid URL is skipped without any message, and the branch
                // still yields Unit.
                val s = o as String?
                if (s != null && isValidUrl(s)) {
                    try {
                        val builder = Intent(Intent.ACTION_VIEW) // the Custom Tabs builder's intent (no browser library here)
                        // ORing in 0xff000000 sets the alpha byte to ff, so the toolbar colour is
                        // opaque even when the theme background is translucent. For example,
                        // 0x80123456 becomes 0xff123456.
                        val resolveThemeColor = 0xff000000.toInt() or resolveThemeColor(
                            android.R.attr.windowBackground, activity, true)
                        val bundle = Bundle()
                        bundle.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", resolveThemeColor)
                        builder.putExtras(bundle)
                        // In the Custom Tabs extras, false leaves out the default share menu item.
                        builder.putExtra("android.support.customtabs.extra.SHARE_MENU_ITEM", false)
                                                val uri = Uri.parse(s)
                        val a4: Intent = builder
                        a4.data = uri
                        ContextCompat.startActivity(activity, a4, null)
                    } catch (e: java.lang.Exception) {
                        activity.openLink(s, true)
                    }
                }
                Unit
            }
            2 -> {
                val token = o as String
                val intent = Intent(activity, Input2faActivity::class.java)
                activity.twoFactorLauncher.launch(intent, null)
            }
            3 -> {
                val isLogin = o as Boolean
                activity.onLoginResult(isLogin)
            }
            4 -> {
               val s = o as String
                val b = ActionsOrientation.HORIZONTAL
                val string = activity.getString(R.string.login)
                // The title is the login string, and the body is the raw string mapped through
                // ToastUtils.getServerErrorText.
                val serverErrorText: String = ToastUtils.getServerErrorText(activity, s)
                val string2 = activity.getString(R.string.cancel_txt)
                val instance = ConfirmationDialogFragment(string, serverErrorText, null, string2, null, b, null, null, null, null, true)
                instance.showDialogFragment(activity.supportFragmentManager)

            }
            5 -> {
                var s = o as String

                AnalyticsTracker.dispatchEvent("2f_login_error", true)
                ToastUtils.showToast(activity, s)
            }
else -> {
    // The default branch must receive Unit. It reinitializes AppGlobals and hides the keyboard
    // before leaving the screen.
    o as Unit
    AppGlobals.init(activity.applicationContext)
    ToastUtils.hideKeyboard(activity, activity.currentFocus)
    // LoyaltyActivity opens only when the view model asks for a redirect, and it gets a null
    // selected-tab extra.
    if (activity.viewModel.redirectToLoyalty) {
        val intent = Intent(activity, LoyaltyActivity::class.java)
        intent.putExtra("EXTRA_KEY_SELECTED_TAB", null as Serializable?)
        activity.startActivity(intent)
    }
    // -1 is Activity.RESULT_OK, so the caller sees success. The result is set before finish() so
    // that it is delivered.
    activity.setResult(-1)
    activity.finish()}}}
}
