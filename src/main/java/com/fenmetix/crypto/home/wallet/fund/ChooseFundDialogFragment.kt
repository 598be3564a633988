/*
 * Reads the wallet from the arguments when the view is built and puts its address on the sheet.
 * The buy action opens the fiat purchase screen for the native coin of the wallet's network. The
 * copy action puts the address on the clipboard and confirms with a toast. Each action closes the
 * sheet once it has run.
 */
package com.fenmetix.crypto.home.wallet.fund

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.fenmetix.crypto.models_kt.Wallet
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.trading.fiat.BuyWithFiatActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * How to fund the in-app wallet (EXTRA_WALLET). Buy its network's coin with money (the built BuyWithFiatActivity, as
 * the insufficient-funds sheet opens it) or copy the wallet's address to send coins to it.
 */
class ChooseFundDialogFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_choose_fund, container, false)
        // On API 33 and up the typed getParcelable is used; older versions read any Parcelable,
        // and the safe cast turns anything that isn't a Wallet into null.
        val wallet = if (Build.VERSION.SDK_INT >= 33) arguments?.getParcelable("EXTRA_WALLET", Wallet::class.java)
        else arguments?.getParcelable<Parcelable>("EXTRA_WALLET") as? Wallet
        view.findViewById<TextView>(R.id.label_fund_address).text = wallet?.address
        view.findViewById<View>(R.id.action_fund_buy).setOnClickListener {
            // Without a wallet, network or native coin the tap does nothing and the sheet stays
            // open; copy behaves the same way when there is no address.
            val coin = wallet?.network?.nativeCoin ?: return@setOnClickListener
            startActivity(BuyWithFiatActivity.createIntent(requireContext(), coin))
            dismiss()
        }
        view.findViewById<View>(R.id.action_fund_copy_address).setOnClickListener {
            val address = wallet?.address ?: return@setOnClickListener
            (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText("address", address))
            Toast.makeText(requireContext(), R.string.label_address_copied, Toast.LENGTH_SHORT).show()
            dismiss()
        }
        return view
    }
}
