/*
 * Inflates the coin widget's configure layout and exposes its title, action row and add button,
 * each found by id once, so callers need no further lookups.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * View binding of res/layout/activity_talte_dex.xml, the coin widget's configure screen.
 */
class ActivityTalteDexBinding(
    val rootView: View,
    val tvTitle: TextView,
    val layoutActions: LinearLayout,
    val btnAdd: Button,
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityTalteDexBinding {
            // No parent is passed, so the root is returned unattached and any root view type is
            // accepted. The three children are looked up in constructor order.
            val root = inflater.inflate(R.layout.activity_talte_dex, null, false)
            return ActivityTalteDexBinding(
                root,
                root.findViewById(R.id.tv_talte_dex_title),
                root.findViewById(R.id.layout_talte_dex_actions),
                root.findViewById(R.id.btn_talte_dex_add),
            )
        }
    }
}
