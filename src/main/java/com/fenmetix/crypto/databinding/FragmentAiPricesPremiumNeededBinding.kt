package com.fenmetix.crypto.databinding

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding

/**
 * The exit strategy's premium-needed sheet, its root and the upgrade button.
 */
class FragmentAiPricesPremiumNeededBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val actionButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
