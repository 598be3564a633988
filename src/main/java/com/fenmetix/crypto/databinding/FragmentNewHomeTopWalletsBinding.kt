package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/** View binding of fragment_new_home_top_wallets (the new home's top wallets tab), whose root is the list itself. */
class FragmentNewHomeTopWalletsBinding(
    @JvmField val rootView: RecyclerView,
    @JvmField val recyclerTopWallets: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentNewHomeTopWalletsBinding {
            val list = inflater.inflate(R.layout.fragment_new_home_top_wallets, null, false) as RecyclerView
            return FragmentNewHomeTopWalletsBinding(list, list)
        }
    }
}
