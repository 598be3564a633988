package com.fenmetix.crypto.home.more.wallet_connection_chooser.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import app.continuation.ActivityBase
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.BaseConnectSignFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.PhantomConnectSignFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.TonConnectSignFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.WalletConnectConnectSignFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio.ConnectionTypes
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AuthWalletFlow
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel

/**
 * The wallet sign screen (the wallet chooser, ElriBexChooserFragment, starts it for a wallet signed with over its own
 * pairing and takes its result through ElriBexChooserResultHandler mode 1). It hosts the sign fragment with the wallet
 * ("extra_key_wallet_connection_model") and the flow ("extra_key_auth_flow"): a WalletConnect wallet's,
 * WalletConnectConnectSignFragment; a TON wallet's, TonConnectSignFragment, Phantom's, PhantomConnectSignFragment.
 */
class ConnectSignActivity : ActivityBase(1) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container_connect_sign })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_connect_sign, signFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    /** The sign fragment of the wallet's kind (TON, Phantom, else WalletConnect). */
    @Suppress("DEPRECATION")
    private fun signFragment(): BaseConnectSignFragment {
        val types = intent.getParcelableExtra<ElriBexChooserModel>("extra_key_wallet_connection_model")?.connectionTypes.orEmpty()
        return when {
            ConnectionTypes.TON.value in types -> TonConnectSignFragment()
            ConnectionTypes.PHANTOM.value in types -> PhantomConnectSignFragment()
            else -> WalletConnectConnectSignFragment()
        }
    }

    companion object {
        fun createIntent(context: Context, model: ElriBexChooserModel, flow: AuthWalletFlow?): Intent =
            Intent(context, ConnectSignActivity::class.java)
                .putExtra("extra_key_wallet_connection_model", model)
                .putExtra("extra_key_auth_flow", flow)
    }
}
