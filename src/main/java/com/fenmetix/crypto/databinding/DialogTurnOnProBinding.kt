package com.fenmetix.crypto.databinding

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The Turn-on-Pro dialog's root, its Pro button and its close image.
 */
class DialogTurnOnProBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btnTurnPro: Button,
    @JvmField val ivCancel: AppCompatImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
