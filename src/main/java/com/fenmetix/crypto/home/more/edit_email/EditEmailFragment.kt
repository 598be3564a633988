package com.fenmetix.crypto.home.more.edit_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.account.AccountViewModel
import app.account.EditEmailAction
import app.core.ActionPortfolioViewModel as TaggedHandler
import app.holders.DispatcherProvider
import app.labels.CoinLabels
import app.labels2.LabelProvider
import app.resources.ResourceResolver
import app.session.UserDataSource
import app.account.EditEmailObserver
import app.alerts.volume.FieldTextWatcher
import app.holders.StringProvider
import app.info.InfoMapper
import app.session.UserSession
import clicks.ClickListener
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.home.more.VerifyEmailView
import com.fenmetix.crypto.util.UserPref
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * Changes the account's email (profile -> Email, ProfileClickHandler kind 0): the field starts with
 * the current email and FieldTextWatcher kind 6 checks each edit; Save (ClickListener's email kind,
 * also the keyboard's done through EditEmailAction kind 0) sends it with the two-factor code, asked
 * only when the account has two-factor sign-in; EditEmailObserver shows the loader, Save's state,
 * the code field, the server's message and the field's error.
 */
class EditEmailFragment : BaseHomeFragment() {

    lateinit var binding: FragmentEditEmailBinding

    val viewModel: AccountViewModel by lazy {
        ViewModelProvider(this, AccountViewModelFactory(requireActivity().application))[AccountViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditEmailBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.etEditEmail.setText(UserSession.email())
        binding.etEditEmail.addTextChangedListener(FieldTextWatcher(this, 6))
        binding.etEditEmail.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) EditEmailAction(this, 0)()
            false
        }
        binding.topView.setOnClickListener(ClickListener(this, 25))
        EditEmailObserver(this, 3)(UserPref.has2FA())
        EditEmailObserver(this, 1)(false)
        viewModel.loading.observe(viewLifecycleOwner, Observer { EditEmailObserver(this, 0)(it) })
        viewModel.isSaveEnabled.observe(viewLifecycleOwner, Observer { EditEmailObserver(this, 1)(it) })
        viewModel.emailChangeResult.observe(viewLifecycleOwner, Observer { EditEmailObserver(this, 4)(it) })
        viewModel.emailInputState.observe(viewLifecycleOwner, Observer { EditEmailObserver(this, 5)(it) })
        // The account reloaded after a change: the banner shows whether the new address waits for
        // its confirmation; its link has the confirmation sent again (EditEmailAction kind 1).
        viewModel.account.observe(viewLifecycleOwner, Observer { EditEmailObserver(this, 2)(it) })
        (binding.verifyEmailViewEditEmail as VerifyEmailView).onLinkClick = { EditEmailAction(this, 1)() }
    }

    /** Save, when the field's check allows it. */
    fun submit() {
        if (binding.topView.isEnabled) binding.topView.performClick()
    }

    /** Drops the errors the last attempt left on the fields. */
    fun clearErrors() {
        (binding.sideView as TextInputLayout).error = null
        binding.inputLayoutEditEmail2fa.error = null
    }

    private class AccountViewModelFactory(val application: android.app.Application) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val strings = StringProvider(application)
            val infoMapper = InfoMapper(strings, 0)
            return AccountViewModel(
                TaggedHandler(0, Gson(), infoMapper), UserDataSource(application), DispatcherProvider(),
                LabelProvider(strings, 0), CoinLabels(strings), ResourceResolver(application), infoMapper
            ) as T
        }
    }
}
