// Stand-in for AppKit's UI library (com.reown:appkit's ui.components.internal.AppKitComponent, the modal's content; not
// in the tree). The app calls it in its compiled form (BottomSheetContent: shouldOpenChooseNetwork, closeModal, the
// composer and its changed flags), so it stands here as that form. The modal offers the wallets the stand-in client
// knows (StandInWallet) and the chains the app set; a wallet tapped gets a session proposed over a new pairing, and
// either answer (approved or rejected, which AppKit's delegate tells the app) closes the modal.
package com.valtatix.appkit.ui.components.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.StandInWallet

object AppKitComponentKt {

    /** The modal's title. */
    const val TITLE = "Connect wallet"

    @Suppress("UNCHECKED_CAST")
    fun AppKitComponent(shouldOpenChooseNetwork: Boolean, closeModal: () -> Unit, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = { Modal(shouldOpenChooseNetwork, closeModal) }
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    @Composable
    private fun Modal(shouldOpenChooseNetwork: Boolean, closeModal: () -> Unit) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Text(if (shouldOpenChooseNetwork) "Choose network" else TITLE)
            Text(
                StandInWallet.name,
                Modifier.fillMaxWidth().clickable {
                    val pairing = AppKit.createPairing()!!
                    AppKit.connect(pairing, StandInWallet.packageName, { closeModal() }, { closeModal() })
                }.padding(vertical = 12.dp),
            )
            Text(AppKit.chains.joinToString { it.chainName })
        }
    }
}
