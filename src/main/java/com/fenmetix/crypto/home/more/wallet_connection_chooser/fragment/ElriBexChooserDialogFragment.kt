package com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.fenmetix.crypto.R

/**
 * The wallet chooser of a wallet sign-in, sign-up or assignment: it holds an [ElriBexChooserFragment] with the same
 * arguments, which closes it once the wallet is signed with.
 */
class ElriBexChooserDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.container_elri_bex_chooser }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.container_elri_bex_chooser, ElriBexChooserFragment().apply { arguments = this@ElriBexChooserDialogFragment.arguments })
                .commitNow()
        }
    }
}
