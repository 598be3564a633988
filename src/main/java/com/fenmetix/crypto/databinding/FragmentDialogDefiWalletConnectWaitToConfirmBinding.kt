package com.fenmetix.crypto.databinding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * View binding of res/layout/fragment_dialog_defi_wallet_connect_wait_to_confirm.xml (the DeFi sheet's wait for the
 * wallet's confirmation), with the views DefiWalletConnectWaitBindingInflater keeps.
 */
class FragmentDialogDefiWalletConnectWaitToConfirmBinding(
    val rootView: ConstraintLayout,
    val tvDefiProvider: AppCompatTextView,
) : ViewBinding {
    override fun getRoot() = rootView
}
