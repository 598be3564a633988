package com.fenmetix.crypto.home.more.edit_username

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.ClickRouter
import app.captcha.CaptchaManager
import app.holders.StringProvider
import app.labels.PortfolioLabels
import app.session.UserSession
import captcha.CaptchaType
import com.fenmetix.crypto.home.BaseHomeFragment
import com.google.gson.Gson
import profile.username.EditUsernameViewModel
import profile.username.Functions

/**
 * Changes the account's username (profile -> Username, ProfileClickHandler kind 6): the field starts with the current
 * username; Save (ClickRouter kind 13) and the keyboard's done (LazyAction kind 17) send it through
 * EditUsernameViewModel; a refusal asking for a captcha shows the check and sends the edit again with its answer; the
 * callbacks of profile.username.Functions show the loader and the server's message, and on success tell the profile
 * and close.
 */
class EditUsernameFragment : BaseHomeFragment() {

    lateinit var binding: FragmentEditUsernameBinding

    val viewModel: EditUsernameViewModel by lazy {
        ViewModelProvider(this, EditUsernameViewModelFactory(requireActivity().application))[EditUsernameViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditUsernameBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Functions(this, 0)(UserSession.userName())
        // the check a refusal asking for a captcha shows (PortfolioResponseCallback2 kind 6)
        viewModel.captchaWebView = CaptchaManager(requireActivity())
        binding.contentView.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) updateUsername()
            false
        }
        binding.actionEditUsernameSave.setOnClickListener(ClickRouter(this, 13))
        viewModel.usernameUpdated.observe(viewLifecycleOwner, Observer { Functions(this, 1)(it) })
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { if (it != null) Functions(this, 2)(it) })
        viewModel.loading.observe(viewLifecycleOwner, Observer { Functions(this, 3)(it) })
    }

    /** Save. */
    fun submit() = updateUsername()

    /** Sends the field's text as the new username (no captcha answer yet). */
    fun updateUsername() {
        viewModel.updateUsername(CaptchaType.GeeTestCaptcha, "", binding.contentView.text?.toString())
    }

    private class EditUsernameViewModelFactory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            EditUsernameViewModel(Gson(), PortfolioLabels(StringProvider(application))) as T
    }
}
