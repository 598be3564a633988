/*
 * Shows the account settings dialog with a close button handled by ClickListener kind 15 and one
 * action row, delete account, built through SettingsActionViewHolder and
 * SettingsActionClickHandler.
 */
package com.fenmetix.crypto.home.more.account_settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import accountsettings.SettingsActionClickHandler
import accountsettings.SettingsActionViewHolder
import clicks.ClickListener
import com.fenmetix.crypto.R

/**
 * The profile's account settings (profile -> Account settings): its action, deleting the account,
 * runs [onActionClick] (the deletion's confirmation); Close dismisses it.
 */
class AccountSettingsDialogFragment(val onActionClick: (() -> Unit)? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_account_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A restored instance is rebuilt without its constructor argument, so onActionClick would
        // be null. The dialog closes instead, and it allows state loss because state may already
        // have been saved.
        if (savedInstanceState != null) return dismissAllowingStateLoss()
        view.findViewById<View>(R.id.action_account_settings_close).setOnClickListener(ClickListener(this, 15))
        val actions = view.findViewById<LinearLayout>(R.id.list_account_settings)
        // The row is inflated against the list for its layout params but not attached; it is added
        // once bound.
        val row = layoutInflater.inflate(R.layout.item_account_settings_action, actions, false)
        SettingsActionViewHolder(row, SettingsActionClickHandler(this)).bind(getString(R.string.label_delete_account))
        actions.addView(row)
    }
}
