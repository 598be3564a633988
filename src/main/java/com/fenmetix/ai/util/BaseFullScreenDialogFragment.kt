/*
 * Base class for full-screen dialog fragments built from a view binding. onCreate applies the app
 * theme, onCreateView inflates the binding through the factory, and onDestroyView drops it again.
 * onViewCreated then adjusts the dialog window for the system bars by API level, and the three
 * lifecycle methods are final.
 */
package com.fenmetix.ai.util

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding as ViewBindingHolder
import com.fenmetix.ai.R
import app.holders.InsetsPaddingListener

open class BaseFullScreenDialogFragment<VB : ViewBindingHolder>(
    private val bindingFactory: (LayoutInflater) -> VB,
) : DialogFragment() {

    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    protected val binding: VB
        get() = _binding!!

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.Theme_FenmeTix)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = bindingFactory.invoke(inflater)
        return binding.root
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment holds no views once they are destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog?.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // From API 35 on, insets are handled by a padding listener on the decor view.
            window?.decorView?.setOnApplyWindowInsetsListener(InsetsPaddingListener(2))
        } else {
            when {
                // APIs 31 to 34 show the status bars through the insets controller, while API 30
                // and below clear the fullscreen flag.
                Build.VERSION.SDK_INT > Build.VERSION_CODES.R -> window?.insetsController?.show(WindowInsets.Type.statusBars())
                else -> window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }
}
