/*
 * Wraps the coin list in a one-page ViewPager2 whose swiping is turned off. Its right action goes
 * back, and dismissing it finishes the hosting activity, so closing the picker ends the whole
 * screen.
 */
package com.fenmetix.crypto.defi.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.holders.MultiTypeFragmentAdapter
import app.ui.binding.FragmentSyviNixCoinContainerBinding

// (@AndroidEntryPoint: its Hilt base is written by hand)
class SyviNixCoinContainerFragment :
    Hilt_SyviNixCoinContainerFragment<FragmentSyviNixCoinContainerBinding>() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.run {
            val fragments = arrayListOf(
                SyviNixCoinFragment()
            )
            val adapter = MultiTypeFragmentAdapter(this@SyviNixCoinContainerFragment, fragments)
            vpCoinContainer.adapter = adapter
            vpCoinContainer.isUserInputEnabled = false
            actionBar.setRightActionClickListener { onBackPress() }
        }
    }

    /**
     * Finishing the activity here means that any dismissal, not only the action button, leaves the
     * screen.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().finish()
    }
}
