package com.fenmetix.crypto.home.more.wallet_connection_chooser.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.wallet.OtherElriBexChooserInflater

/**
 * The "other wallet" chooser (written from its callers: ElriBexChooserObserver starts it for the chooser's "connect
 * other" row and takes back the picked wallet under "extra_key_wallet_connection_model"). Only its screen is
 * written: its list (OtherElriBexChooserFragment, app.walletconnect.ui.ElriBexViewHolder) is not in the build.
 */
class OtherElriBexChooserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(OtherElriBexChooserInflater(layoutInflater).root)
    }
}
