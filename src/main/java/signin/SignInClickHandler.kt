/*
 * Handles sign-in screen clicks, with the type number choosing the action, which runs in the
 * fragment's scope. Types 0, 2, 3 and 4 log an analytics event, then start email, Facebook,
 * Twitter or Coinbase login. Type 1 opens the recovery page. Any other type logs a wallet event
 * and opens the wallet chooser dialog in sign-in mode. The clicked view is never used.
 */
package signin

import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.openLinkFromFragment
import app.analytics.showDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.login.sign_in.SignInFragment
import com.facebook.login.LoginManager

class SignInClickHandler(
    val fragment: SignInFragment,
    val type: Int
) : Function1<View, Unit> {

    override fun invoke(it: View) {

        with(fragment) {
            when (type) {
                0 -> {
                    AnalyticsTracker.dispatchEvent(
                        "email_login_initiated",
                        true
                    )
                    viewModel
                    showEmailLogin()
                }
                1 -> {
                    // Opens the recovery page without logging an analytics event.
                    openLinkFromFragment(
                        "https://portfolio.example/?authModalType=recovery"
                    )
                }
                2 -> {
                    AnalyticsTracker.trackSocialLoginSelected("login", "facebook")
                    viewModel
                    // Inside with(fragment), this refers to the fragment. The login result comes
                    // back through the view model's callbackManager, and only public profile and
                    // email permissions are requested.
                    LoginManager.getInstance().logIn(
                        this,
                        viewModel.callbackManager,
                        listOf("public_profile", "email")
                    )
                }
                3 -> {
                    AnalyticsTracker.trackSocialLoginSelected("login", "twitter")
                    viewModel
                    viewModel.startTwitterLogin()
                }

                4 -> {
                    AnalyticsTracker.trackSocialLoginSelected("login", "coinbase")
                    viewModel
                    // requireContext throws if the fragment is not attached.
                    viewModel.startCoinbaseLogin(requireContext())
                }
                else -> {
                    val authFlow = AuthWalletFlow.SignIn
                    // Records the flow's name as the source parameter.
                    AnalyticsTracker.dispatchEvent(
                        "wallet_login_clicked",
                        true,
                        true,
                        false,
                        AnalyticsParam("source", authFlow.name)
                    )

                    (
                        ElriBexChooserDialogFragment().apply {
                            // Passes the flow to the dialog as a Serializable argument under
                            // extra_key_auth_flow. The dialog is shown on the activity's fragment
                            // manager.
                            arguments = Bundle().apply {
                                putSerializable(
                                    "extra_key_auth_flow",
                                    authFlow
                                )
                            }
                        }).showDialogFragment(
                        requireActivity().supportFragmentManager
                    )
                }
            }
        }
    }
}
