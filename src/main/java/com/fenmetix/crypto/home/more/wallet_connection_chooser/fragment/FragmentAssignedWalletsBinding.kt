/*
 * Looks up the views of fragment_assigned_wallets.xml by id once at inflate time. The private
 * constructor makes inflate the only way to get an instance, and the fields are plain references
 * that are never looked up again.
 */
package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R

/** Views of fragment_assigned_wallets.xml. */
class FragmentAssignedWalletsBinding private constructor(
    val root: View,
    val rootLayout: View,
    val actionBack: View,
    val rvAssignedWallets: RecyclerView,
    val groupAssignedWallets: View,
    val containerElriBexChooser: View,
    val containerAssignedWalletsLoader: View,
    val actionNewWallet: View
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FragmentAssignedWalletsBinding {
            // attachToRoot is false; the caller returns root from onCreateView.
            val root = inflater.inflate(R.layout.fragment_assigned_wallets, parent, false)
            // root fills both the root and rootLayout fields, so they are the same view.
            return FragmentAssignedWalletsBinding(
                root,
                root,
                root.findViewById(R.id.action_assigned_wallets_back),
                root.findViewById(R.id.rv_assigned_wallets),
                root.findViewById(R.id.group_assigned_wallets),
                root.findViewById(R.id.container_elri_bex_chooser),
                root.findViewById(R.id.container_assigned_wallets_loader),
                root.findViewById(R.id.action_assigned_wallets_new)
            )
        }
    }
}
