package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coins.ui.ManagePortfoliosAdapter
import app.viewmodel.ItemsListItemFieldsCallback
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The fields of one items-list row (arguments "extra_key_analytics_fields"), shown by ItemsListDetailsCallback kind 1:
 * a copy icon copies a value, a row click opens it in the wallet explorer (ItemsListItemFieldsCallback kinds 0 and 1).
 */
class ItemsListItemFieldsFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ManagePortfoliosAdapter(
                ItemsListItemFieldsCallback(this@ItemsListItemFieldsFragment, 0),
                ItemsListItemFieldsCallback(this@ItemsListItemFieldsFragment, 1)
            ).apply {
                @Suppress("DEPRECATION")
                submitList((arguments?.get("extra_key_analytics_fields") as? List<*>).orEmpty().filterNotNull())
            }
        }
}
