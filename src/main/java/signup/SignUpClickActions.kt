/*
 * Handles clicks on the sign-up screen, choosing the behaviour by the integer action given at
 * construction and running it with the fragment as receiver. The actions are email sign-up,
 * switching to login, Facebook, Twitter and Coinbase sign-in, and closing the screen. Any other
 * code opens the wallet chooser dialog. Most branches log an analytics event before acting, and no
 * branch reads the payload passed to invoke.
 */
package signup

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.showDialogFragment
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.login.sign_up.SignUpFragment
import com.facebook.login.LoginManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.ToastUtils

class SignUpClickActions(
    private val fragment: SignUpFragment,
    private val action: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        return with(fragment) {
            when (action) {
                0 -> {
                    AnalyticsTracker.dispatchEvent(
                        "email_signup_initiated",
                        true
                    )
                    viewModel
                    signUpWithEmail()
                }
                1 -> {
                    AnalyticsTracker.trackLoginClicked("signup_link")
                    // Only posts the event; opening the login screen is left to whatever observes
                    // openLoginEvent.
                    viewModel.openLoginEvent.setValue(true)
                }
                2 -> {
                    viewModel
                    AnalyticsTracker.trackSocialLoginSelected(
                        "sign_up",
                        "facebook"
                    )
                    // The Facebook result is delivered to the view model's callbackManager, with
                    // public_profile and email as the requested permissions.
                    LoginManager.getInstance()
                        .logIn(
                            this, viewModel.callbackManager,
                            listOf("public_profile", "email")
                        )
                }
                3 -> {
                    AnalyticsTracker.trackSocialLoginSelected(
                        "sign_up",
                        "twitter"
                    )
                    viewModel
                    val signUpViewModel = viewModel
                    // Twitter login runs in the view model's scope on the main dispatcher, so its
                    // lifetime follows the view model and its failures go to the view model's
                    // exceptionHandler.
                    signUpViewModel.viewModelScope.launch(
                        Dispatchers.Main + signUpViewModel.exceptionHandler
                    ) {
                        signUpViewModel.loginWithTwitter()
                    }
                }
                4 -> {
                    // The keyboard is hidden before finish while the activity's current focus can
                    // still be read.
                    ToastUtils.hideKeyboard(requireContext(), requireActivity().currentFocus)
                    requireActivity().finish()
                }
                5 -> {
                    AnalyticsTracker.trackSocialLoginSelected(
                        "sign_up",
                        "coinbase"
                    )
                    viewModel
                    // requireContext throws if the fragment is not attached at click time.
                    viewModel.openCoinbaseAuth(requireContext())
                }
                else -> {
                    // The same flow value names the analytics source and is passed to the dialog
                    // under "extra_key_auth_flow", so the chooser knows it was opened from
                    // sign-up.
                    val elriBexSource = AuthWalletFlow.SignUp
                    AnalyticsTracker.dispatchEvent(
                        "wallet_login_clicked",
                        true,
                        true,
                        false,
                        AnalyticsParam("source", elriBexSource.name)
                    )
                    val walletChooserDialogFragment = ElriBexChooserDialogFragment()
                    val argumentsBundle = Bundle().apply {
                        putSerializable("extra_key_auth_flow", elriBexSource)
                    }
                    walletChooserDialogFragment.arguments = argumentsBundle
                    // Shown on the activity's fragment manager rather than this fragment's child
                    // manager.
                    walletChooserDialogFragment.showDialogFragment(
                        requireActivity().supportFragmentManager
                    )
                }
            }
        }
    }
}
