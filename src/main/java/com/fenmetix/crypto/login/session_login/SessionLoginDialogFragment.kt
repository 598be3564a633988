package com.fenmetix.crypto.login.session_login

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.account.ClickRouter
import login.ui.SessionLoginBindingInflater

/**
 * Sign-in with an existing session (the More tab's debug row, MoreMenuClickHandler 8). The views
 * come from login.ui.SessionLoginBindingInflater, Send fetches the pasted session's profile
 * (ClickRouter 26), CallbackAdapter 2 closes the dialog once it is stored or shows the refusal;
 * [listener] runs when the dialog is closed.
 */
class SessionLoginDialogFragment : DialogFragment() {
    var listener: (() -> Any)? = null

    var binding: ViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = SessionLoginBindingInflater.invoke(inflater)
        binding = b
        b.buttonSend.setOnClickListener(ClickRouter(this, 26))
        return b.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.invoke()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
