package com.fenmetix.crypto.login.sign_up

import android.os.Bundle
import app.alerts.volume.FocusChangeListener
import app.alerts.volume.PriceLimitFocusListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.coroutine.ConnectWalletViewModel
import app.stories.ui.FieldTextWatcher
import app.ui.binding.FragmentSignInUpBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.util.Utils
import signup.SignUpClickActions

/**
 * The login screen's sign-up page: the email form (Continue: SignUpClickActions kind 0 -> [signUpWithEmail]),
 * "log in" (kind 1), Facebook (2), Twitter (3), close (4), Coinbase (5) and a wallet (6), on the login screen's
 * ConnectWalletViewModel.
 */
class SignUpFragment : Hilt_SignUpFragment() {

    val viewModel: ConnectWalletViewModel by lazy {
        ViewModelProvider(requireActivity())[ConnectWalletViewModel::class.java]
    }
    private var binding: FragmentSignInUpBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentSignInUpBinding.inflate(inflater, container, false)
        binding = b
        b.labelTitle.setText(R.string.sign_in_up_title_sign_up)
        b.actionEmail.visibility = View.GONE
        b.actionForgot.visibility = View.GONE
        b.containerEmail.visibility = View.VISIBLE
        b.actionSwitch.setText(R.string.sign_in_up_to_login)
        listOf(b.actionContinue, b.actionSwitch, b.actionFacebook, b.actionTwitter, b.actionClose, b.actionCoinbase, b.actionWallet)
            .forEachIndexed { action, view -> view.setOnClickListener { SignUpClickActions(this, action).invoke(it) } }
        // the password's check icon and hint follow what is typed (FieldTextWatcher, its sign-up mode)
        b.inputPassword.addTextChangedListener(FieldTextWatcher(1, b, this))
        // the email's check mark follows what is typed and its warning hides on typing or focus (FieldTextWatcher /
        // PriceLimitFocusListener kind 9, as EmailLoginActivity's sign-up form does)
        b.inputEmail.addTextChangedListener(app.alerts.volume.FieldTextWatcher(b, 9))
        b.inputEmail.onFocusChangeListener = PriceLimitFocusListener(b, 9)
        // the title takes the theme's blue while the password field has focus (FocusChangeListener kind 2;
        // EmailLoginActivity's form recolours its label on the password's focus)
        b.inputPassword.onFocusChangeListener = FocusChangeListener(2, b, this)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun signUpWithEmail() {
        val b = binding ?: return
        val email = b.inputEmail.text.toString().trim()
        val password = b.inputPassword.text.toString()
        when {
            email.isEmpty() -> Utils.showShortMessage(context, R.string.label_email_is_missing)
            password.isEmpty() -> Utils.showShortMessage(context, R.string.lable_password_is_missing)
            else -> viewModel.signUpWithEmail(null, null, email, password)
        }
    }
}
