package com.fenmetix.crypto.home.more.edit_email

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import com.google.android.material.textfield.TextInputLayout

/**
 * Views of fragment_edit_email.xml, under the names EditEmailObserver, FieldTextWatcher and
 * ClickListener read: the email field ([sideView] around [primaryView], also [etEditEmail]), the
 * two-factor code field ([inputLayoutEditEmail2fa] around [secondaryView]), Save ([topView] in the
 * shadow [actionView]), the unverified-email banner and the loader.
 */
class FragmentEditEmailBinding private constructor(
    val root: View,
    val containerEditEmailLoader: View,
    val verifyEmailViewEditEmail: View,
    val sideView: View,
    val primaryView: View,
    val inputLayoutEditEmail2fa: TextInputLayout,
    val secondaryView: View,
    val actionView: ShadowContainer,
    val topView: View
) {
    val etEditEmail: EditText get() = primaryView as EditText

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentEditEmailBinding {
            val root = inflater.inflate(R.layout.fragment_edit_email, parent, false)
            return FragmentEditEmailBinding(
                root,
                root.findViewById(R.id.container_edit_email_loader),
                root.findViewById(R.id.verify_email_view_edit_email),
                root.findViewById(R.id.input_layout_edit_email),
                root.findViewById(R.id.et_edit_email),
                root.findViewById(R.id.input_layout_edit_email_2fa),
                root.findViewById(R.id.et_edit_email_2fa),
                root.findViewById(R.id.shadow_edit_email_save),
                root.findViewById(R.id.action_edit_email_save)
            )
        }
    }
}
