/*
 * Inflates the choosing-opportunity page, finds its add button and accounts list, and gives the
 * list a vertical layout manager. The list's adapter then follows whatever view model is set
 * later.
 */
package com.fenmetix.crypto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio.futures.ChoosingOpportunityViewModel

/**
 * Binding of fragment_choosing_opportunity: the add button and the accounts list, whose adapter is the bound view
 * model's.
 */
class FragmentChoosingOpportunityBinding(
    private val rootView: View,
    @JvmField val actionAddAccount: TextView,
    @JvmField val listAccounts: RecyclerView,
) : ViewBinding {
    var viewModel: ChoosingOpportunityViewModel? = null
        set(value) {
            field = value
            // Setting a view model swaps in its adapter, and setting null clears the list's
            // adapter.
            listAccounts.adapter = value?.choosingOpportunityPhoneListAdapter
        }

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentChoosingOpportunityBinding {
            // The layout is inflated with attachToParent false so its layout params come from
            // parent, then added by hand when asked. A null parent with attachToParent true adds
            // nothing.
            val root = inflater.inflate(R.layout.fragment_choosing_opportunity, parent, false)
            if (attachToParent) parent?.addView(root)
            val list = root.findViewById<RecyclerView>(R.id.list_fragment_add_future_accounts)
            list.layoutManager = LinearLayoutManager(root.context)
            return FragmentChoosingOpportunityBinding(root, root.findViewById(R.id.action_add_account), list)
        }
    }
}
