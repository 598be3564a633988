package com.fenmetix.crypto.defi.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.holders.MultiTypeFragmentAdapter
import app.ui.binding.SyviNixCoinContainerBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SyviNixCoinContainerFragment :
    Hilt_SyviNixCoinContainerFragment<SyviNixCoinContainerBinding>(SyviNixCoinContainerBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            // The pager holds a single page, the coin fragment.
            val fragments = arrayListOf(
                SyviNixCoinFragment()
            )
            val adapter = MultiTypeFragmentAdapter(this@SyviNixCoinContainerFragment, fragments)
            viewPager.adapter = adapter
            // Swiping is disabled, so the single page cannot be dragged.
            viewPager.isUserInputEnabled = false
            toolbar.setRightActionClickListener { onBackPress() }
        }
    }

    /**
     * Dismissing this dialog also finishes the host activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().finish()
    }
}
