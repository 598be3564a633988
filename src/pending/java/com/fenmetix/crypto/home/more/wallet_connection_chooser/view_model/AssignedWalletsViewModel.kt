/*
 * Builds the list of assigned wallets from the entities returned by vsd.b() and rebuilds it after
 * an update through the wallet repository. updateUser runs iua.k on the dispatcher from
 * dispatcher.b() and then calls loadAssignedWallets, so the list is rebuilt only after that call
 * returns without throwing.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.view_model

import com.walletconnect.f8c
import com.walletconnect.iua
import com.walletconnect.l40
import com.walletconnect.my5
import com.walletconnect.p79
import com.walletconnect.t30
import com.walletconnect.tx5
import com.walletconnect.v06
import com.walletconnect.vsd
import com.walletconnect.wd4
import com.walletconnect.ym0
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssignedWalletsViewModel(
    val dispatcher: my5,
    val walletRepository: v06,
    val authSignWalletRepository: tx5,
    val walletMapper: t30,
) : ym0() {

    val walletsData = f8c<List<l40>>()
    val walletsState: f8c<List<l40>> = walletsData

    val loadingData = f8c<String>()
    val loadingState: f8c<String> = loadingData

    val errorData = f8c<String>()
    val errorState: f8c<String> = errorData

    fun loadAssignedWallets() {
        walletsData.m(
            vsd.b()?.map { jwtSessionWalletEntity ->
                val address = jwtSessionWalletEntity.address ?: ""
                l40(wd4.s(address, null), address, jwtSessionWalletEntity.image)
            } ?: emptyList()
        )
        c.m(false)
    }

    fun updateUser() {
        p79.N(this).launch(dispatcher.a() + e) {
            withContext(dispatcher.b()) {
                iua.k(walletRepository)
            }
            loadAssignedWallets()
        }
    }
}
