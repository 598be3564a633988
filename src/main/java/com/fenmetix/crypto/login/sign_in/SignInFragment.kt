/*
 * Builds the sign-in page on the layout it shares with sign-up: it sets the sign-in title and
 * hides the password hint. Each of the six option buttons gets a SignInClickHandler whose kind is
 * the button's place in a list. Continue checks the email form and passes it to the view model,
 * which belongs to the activity. The switch and close buttons hand control back to LoginActivity.
 */
package com.fenmetix.crypto.login.sign_in

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.coroutine.ConnectWalletViewModel
import app.ui.binding.FragmentSignInUpBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.login.LoginActivity
import com.fenmetix.crypto.util.Utils
import signin.SignInClickHandler

/**
 * The login screen's sign-in page: email (the form opens on "Continue with email"), Facebook, Twitter, Coinbase
 * or a wallet through SignInClickHandler's kinds 0-5; the email form signs in with the login screen's
 * ConnectWalletViewModel, which the screen follows (2FA, result).
 */
class SignInFragment : Hilt_SignInFragment() {

    /**
     * The view model is scoped to the activity, so LoginActivity follows this same instance. It is
     * lazy, so requireActivity is called only on first use, after the fragment is attached.
     */
    val viewModel: ConnectWalletViewModel by lazy {
        ViewModelProvider(requireActivity())[ConnectWalletViewModel::class.java]
    }
    private var binding: FragmentSignInUpBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSignInUpBinding.inflate(inflater, container, false)
        binding = b
        b.labelTitle.setText(R.string.sign_in_up_title_login)
        b.textPasswordHint.visibility = View.GONE
        // The list order sets the kind: email 0, forgot 1, Facebook 2, Twitter 3, Coinbase 4,
        // wallet 5. Reordering the list changes what each button does.
        listOf(b.actionEmail, b.actionForgot, b.actionFacebook, b.actionTwitter, b.actionCoinbase, b.actionWallet)
            .forEachIndexed { type, view -> view.setOnClickListener { SignInClickHandler(this, type).invoke(it) } }
        b.actionContinue.setOnClickListener { login(b) }
        b.actionSwitch.setText(R.string.sign_in_up_to_sign_up)
        b.actionSwitch.setOnClickListener { (requireActivity() as LoginActivity).onLoginResult(false) }
        // Going through the dispatcher means the activity's registered back callbacks run, just as
        // they do for a system back press.
        b.actionClose.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Does nothing once the view is gone, because binding is null after onDestroyView.
     */
    fun showEmailLogin() {
        binding?.apply {
            containerOptions.visibility = View.GONE
            containerEmail.visibility = View.VISIBLE
        }
    }

    private fun login(b: FragmentSignInUpBinding) {
        val email = b.inputEmail.text.toString().trim()
        val password = b.inputPassword.text.toString()
        // The email is trimmed but the password is not. The checks run in order, so when both are
        // empty only the missing-email message shows.
        when {
            email.isEmpty() -> Utils.showShortMessage(context, R.string.label_email_is_missing)
            password.isEmpty() -> Utils.showShortMessage(context, R.string.lable_password_is_missing)
            else -> viewModel.loginWithEmail(null, null, email, password)
        }
    }
}
