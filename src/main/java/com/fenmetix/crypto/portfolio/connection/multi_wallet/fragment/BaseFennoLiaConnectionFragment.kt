package com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.portfolio.connection.base.BaseConnectionFragment

/**
 * Base of the multi-wallet pages: the page's view comes from that binding.
 */
abstract class BaseFennoLiaConnectionFragment<VB : ViewBinding>(
    private val initializeBinding: (LayoutInflater) -> VB,
) : BaseConnectionFragment() {

    /** Set between onCreateView and onDestroyView. */
    var viewBinding: VB? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initializeBinding(inflater).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        viewBinding = null
    }
}
